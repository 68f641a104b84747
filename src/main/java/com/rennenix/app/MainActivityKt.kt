/*
 * Draws a connection status screen in two Compose layouts, one for touch phones and one for
 * remote-driven TVs. Both take the same inputs: a status text, a VpnState, a country code, two
 * optional counts and two callbacks. Each layout picks a ring colour from the VpnState and spins
 * three arc canvases with infinite transitions. Each also draws a dotted map, where the selected
 * code is placed through countryMapCoords and labelled through countryNames. The top-level draw
 * helpers take colours as packed Long values and animated values as State objects, reading those
 * states during drawing. Taps and remote Enter or centre presses reach the caller only through
 * onAction and onConfig.
 */
@file:JvmName("MainActivityKt")

package com.rennenix.app

import android.os.Build
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Map coords as fraction of width/height: country -> (x, y)
val countryMapCoords = mapOf(
    "JP" to Pair(0.83f, 0.33f), "KR" to Pair(0.80f, 0.34f),
    "US" to Pair(0.18f, 0.36f),"CA" to Pair(0.17f, 0.26f),
    "BR" to Pair(0.30f, 0.63f),"RU" to Pair(0.65f, 0.23f),
    "FR" to Pair(0.47f, 0.31f),"DE" to Pair(0.49f, 0.29f),
    "GB" to Pair(0.45f, 0.28f),"NL" to Pair(0.48f, 0.28f),
    "TW" to Pair(0.81f, 0.39f),"IN" to Pair(0.68f, 0.43f),
    "ID" to Pair(0.78f, 0.53f),"TH" to Pair(0.75f, 0.45f),
    "VN" to Pair(0.77f, 0.44f),"MY" to Pair(0.76f, 0.51f),
    "SG" to Pair(0.77f, 0.52f),"HK" to Pair(0.80f, 0.40f),
    "AU" to Pair(0.82f, 0.69f),"RO" to Pair(0.53f, 0.31f),
    "UA" to Pair(0.54f, 0.28f)
)

/**
 * Spanish display labels with flag emoji, keyed by the same 21 codes as countryMapCoords. Every
 * lookup below falls back to the raw code when a key is absent. A code missing from
 * countryMapCoords still gets a label but no map marker.
 */
val countryNames = mapOf(
    "JP" to "🇯🇵 Japón",      "KR" to "🇰🇷 Corea",
    "US" to "🇺🇸 Estados Unidos","CA" to "🇨🇦 Canadá",
    "BR" to "🇧🇷 Brasil",     "RU" to "🇷🇺 Rusia",
    "FR" to "🇫🇷 Francia",    "DE" to "🇩🇪 Alemania",
    "GB" to "🇬🇧 Reino Unido","NL" to "🇳🇱 Holanda",
    "TW" to "🇹🇼 Taiwan",     "IN" to "🇮🇳 India",
    "ID" to "🇮🇩 Indonesia",  "TH" to "🇹🇭 Tailandia",
    "VN" to "🇻🇳 Vietnam",    "MY" to "🇲🇾 Malasia",
    "SG" to "🇸🇬 Singapur",   "HK" to "🇭🇰 Hong Kong",
    "AU" to "🇦🇺 Australia",  "RO" to "🇷🇴 Rumania",
    "UA" to "🇺🇦 Ucrania"
)

// ──────────────────────────────────────────────────
// PHONE UI
// ──────────────────────────────────────────────────

@Composable
fun PhoneMainScreen(
    status: String, vpnState: VpnState, selectedCountry: String,
    stopCount: Int = -1, jumpCount: Int = -1, onAction: () -> Unit, onConfig: () -> Unit
) {
    // The phone palette is written out again in TVMainScreen, and the accent hue reappears with
    // other alphas in the background helpers, so a colour change has to be repeated in each place.
    val bg             = Color(0xFF0E0B22)
    val card           = Color(0xFF17143A)
    val borderColor    = Color(0xFF2E2A60)
    val accent         = Color(0xFF6C5CE7)
    val accentDim      = Color(0xFF6C5CE7).copy(alpha = 0.18f)
    val textMain       = Color(0xFFDDD9FF)
    val textSub        = Color(0xFF7B77A8)
    val connectedColor = Color(0xFFC4BAFF)

    // This when is an expression, so it must cover every VpnState. A new state fails to compile
    // here and in the other state-driven whens until it is handled.
    val ringColor = when (vpnState) {
        VpnState.CONNECTED  -> connectedColor
        VpnState.CONNECTING -> Color(0xFFA78BFA)
        VpnState.STOPPED    -> Color(0xFFFF5252)
        VpnState.IDLE       -> accent
    }

    // Animaciones simples con rememberInfiniteTransition
    val shift1 = rememberInfiniteTransition(label = "s1")
    // The first background blob wanders on two clocks of different lengths. With Reverse, x sweeps
    // 0.2→0.6→0.2 every 16 s and y sweeps 0.1→0.5→0.1 every 12 s, so the combined path repeats
    // only every 48 s. These are kept as State objects instead of delegated values so their reads
    // happen inside drawPhoneBackground.
    val bgX = shift1.animateFloat(0.2f, 0.6f, infiniteRepeatable(tween(8000, easing = LinearEasing), RepeatMode.Reverse), label = "s1x")
    val bgY = shift1.animateFloat(0.1f, 0.5f, infiniteRepeatable(tween(6000, easing = LinearEasing), RepeatMode.Reverse), label = "s1y")
    val shift2 = rememberInfiniteTransition(label = "s2")
    // The second blob runs the opposite way, x 0.8→0.4 and y 0.6→0.2, on 22 s and 18 s round
    // trips. Its combined path therefore repeats every 198 s and stays out of step with the first
    // blob.
    val bg2X = shift2.animateFloat(0.8f, 0.4f, infiniteRepeatable(tween(11000, easing = LinearEasing), RepeatMode.Reverse), label = "s2x")
    val bg2Y = shift2.animateFloat(0.6f, 0.2f, infiniteRepeatable(tween(9000, easing = LinearEasing), RepeatMode.Reverse), label = "s2y")

    // These rotation angles are delegated with by, so Modifier.rotate reads them during
    // composition. r1 makes one clockwise turn every 2.8 s, r2 turns the other way (360→0) every
    // 4.8 s, and r3 turns every 7.5 s. With no RepeatMode they restart, and since 0° and 360° look
    // the same, the jump at the restart is not visible.
    val r1 by rememberInfiniteTransition(label = "r1").animateFloat(0f, 360f, infiniteRepeatable(tween(2800, easing = LinearEasing)), label = "r1r")
    val r2 by rememberInfiniteTransition(label = "r2").animateFloat(360f, 0f, infiniteRepeatable(tween(4800, easing = LinearEasing)), label = "r2r")
    val r3 by rememberInfiniteTransition(label = "r3").animateFloat(0f, 360f, infiniteRepeatable(tween(7500, easing = LinearEasing)), label = "r3r")

    // Alpha and radius share one transition and the same 900 ms eased tween, so the status dot and
    // the map halo brighten and grow together. The radius runs from 4 to 13 and is used as dp in
    // drawPhoneWorldMap.
    val pulse = rememberInfiniteTransition(label = "pulse")
    val pulseAlpha = pulse.animateFloat(0.25f, 1f, infiniteRepeatable(tween(900, easing = FastOutSlowInEasing), RepeatMode.Reverse), label = "pa")
    val pulseR     = pulse.animateFloat(4f, 13f, infiniteRepeatable(tween(900, easing = FastOutSlowInEasing), RepeatMode.Reverse), label = "pr")

    // Children of this Box stack in order: the gradient canvas is drawn first, and the content
    // column is drawn over it.
    Box(modifier = Modifier.fillMaxSize().background(bg)) {
        // Fondo gradiente
        Canvas(modifier = Modifier.fillMaxSize()) {
            // The four State objects are passed unread, so their values are taken inside the draw
            // pass rather than in this composable.
            drawPhoneBackground(bgX, bgY, bg2X, bg2Y, this)
        }

        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 22.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Spacer(modifier = Modifier.height(52.dp))
            // A null contentDescription marks the logo as decorative for accessibility services.
            Image(painterResource(R.drawable.rennenix_icon), null, modifier = Modifier.size(60.dp))
            Spacer(modifier = Modifier.height(8.dp))
            Text("RENNENIX", color = textMain, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 4.sp)
            Spacer(modifier = Modifier.height(20.dp))

            // Status pill
            Column(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
                    .background(Color(0x0AFFFFFF))
                    .border(1.dp, Color(0x16FFFFFF), RoundedCornerShape(14.dp))
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // This chip holds the state dot and a short state word, both in ringColor.
                Row(
                    modifier = Modifier.clip(RoundedCornerShape(20.dp)).background(Color(0x28000000))
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(5.dp)
                ) {
                    // The dot pulses only while CONNECTED and is drawn at full alpha in every
                    // other state.
                    Box(
                        modifier = Modifier.size(5.dp).clip(CircleShape)
                            .background(ringColor.copy(alpha = if (vpnState == VpnState.CONNECTED) pulseAlpha.value else 1f))
                    )
                    // Each VpnState maps to a fixed Spanish word, exhaustively, matching the
                    // ringColor choice above.
                    Text(
                        when (vpnState) {
                            VpnState.CONNECTED  -> "Conectado"
                            VpnState.CONNECTING -> "Conectando"
                            VpnState.STOPPED    -> "Detenida"
                            VpnState.IDLE       -> "En espera"
                        },
                        color = ringColor, fontSize = 9.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp
                    )
                }
                // AnimatedContent is keyed on the status string. A new message fades in over 500
                // ms while the old one fades out over 300 ms, and passing the same string again
                // does not animate.
                AnimatedContent(targetState = status, transitionSpec = { fadeIn(tween(500)) togetherWith fadeOut(tween(300)) }, label = "status") { msg ->
                    Text(msg, color = textMain, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
                }
                Box(
                    modifier = Modifier.clip(RoundedCornerShape(20.dp))
                        .background(accent.copy(alpha = 0.14f))
                        .border(1.dp, accent.copy(alpha = 0.28f), RoundedCornerShape(20.dp))
                        .padding(horizontal = 10.dp, vertical = 3.dp)
                ) {
                    // An unknown code is shown as-is: for example, "PT" is absent from
                    // countryNames and would display "PT".
                    Text(countryNames[selectedCountry] ?: selectedCountry, color = connectedColor, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                }
            }

            Spacer(modifier = Modifier.height(18.dp))

            // Ring
            Box(modifier = Modifier.size(200.dp), contentAlignment = Alignment.Center) {
                // The soft glow fills the 200 dp box. The radial gradient's radius is half the
                // smaller side (100 dp), going from 12% ring colour at the centre to transparent
                // at the edge.
                Canvas(modifier = Modifier.size(200.dp)) {
                    drawCircle(Brush.radialGradient(listOf(ringColor.copy(alpha = 0.12f), Color.Transparent),
                        center, size.minDimension/2f), size.minDimension/2f)
                }
                // The three arcs shrink inward (196, 168, 142 dp) as their strokes thicken (1,
                // 1.5, 2 dp). Each canvas rotates whole, so the start angles 0°, 45° and 100° only
                // offset the arcs from each other. The sweeps are 220°, 170° and 130°.
                Canvas(modifier = Modifier.size(196.dp).rotate(r3)) {
                    drawArc(accent.copy(alpha = 0.18f), 0f, 220f, false, style = Stroke(1.dp.toPx()))
                }
                Canvas(modifier = Modifier.size(168.dp).rotate(r2)) {
                    drawArc(ringColor.copy(alpha = 0.38f), 45f, 170f, false, style = Stroke(1.5.dp.toPx()))
                }
                // The innermost arc is the most opaque at 70% alpha and spins fastest, on r1.
                Canvas(modifier = Modifier.size(142.dp).rotate(r1)) {
                    drawArc(ringColor.copy(alpha = 0.70f), 100f, 130f, false, style = Stroke(2.dp.toPx()))
                }

                // Botón central redondo
                Box(
                    modifier = Modifier.size(112.dp).clip(CircleShape).background(card)
                        .border(1.5.dp, ringColor.copy(alpha = 0.65f), CircleShape)
                        .clickable { onAction() },
                    contentAlignment = Alignment.Center
                ) {
                    // The centre button shows a number only when the matching count is positive.
                    // The default -1, or a count of 0, shows the word instead. For example,
                    // stopCount = 3 while CONNECTED shows "3", and stopCount = 0 shows "DETENER".
                    when (vpnState) {
                        VpnState.CONNECTED -> {
                            if (stopCount > 0)
                                Text("$stopCount", color = connectedColor, fontSize = 32.sp, fontWeight = FontWeight.ExtraBold)
                            else Text("DETENER", color = connectedColor, fontSize = 11.sp, fontWeight = FontWeight.Bold, letterSpacing = 2.sp)
                        }
                        // While CONNECTING, a small spinner and an ellipsis replace the label. The
                        // button stays clickable, so onAction can still fire.
                        VpnState.CONNECTING -> Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(7.dp)) {
                            CircularProgressIndicator(modifier = Modifier.size(28.dp), color = connectedColor, strokeWidth = 2.dp)
                            Text("...", color = connectedColor, fontSize = 12.sp)
                        }
                        // STOPPED uses the same red as its ring colour, written inline.
                        VpnState.STOPPED -> Text("RECONECTAR", color = Color(0xFFFF5252), fontSize = 10.sp, fontWeight = FontWeight.Bold, letterSpacing = 2.sp)
                        VpnState.IDLE -> {
                            // IDLE mirrors the CONNECTED case, but uses jumpCount and the accent
                            // colour.
                            if (jumpCount > 0)
                                Text("$jumpCount", color = accent, fontSize = 32.sp, fontWeight = FontWeight.ExtraBold)
                            else Text("SALTAR", color = accent, fontSize = 11.sp, fontWeight = FontWeight.Bold, letterSpacing = 3.sp)
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(14.dp))

            // Mapa del mundo
            Box(
                modifier = Modifier.fillMaxWidth().height(110.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(Color(0xFF0C0A1E))
                    .border(1.dp, borderColor, RoundedCornerShape(14.dp))
            ) {
                Canvas(modifier = Modifier.fillMaxSize()) {
                    // Color.value is a packed ULong. toLong reinterprets its 64 bits, and
                    // drawPhoneWorldMap turns it back with toULong, so the colour round-trips
                    // exactly. The pulse states are passed unread so the halo is read at draw
                    // time.
                    drawPhoneWorldMap(accent.value.toLong(), selectedCountry, vpnState, connectedColor.value.toLong(), pulseAlpha, pulseR, this)
                }

                Box(
                    modifier = Modifier.align(Alignment.BottomStart).padding(8.dp)
                        .clip(RoundedCornerShape(6.dp)).background(Color(0xEE0C0A1E))
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                ) {
                    // The map label is coloured by state. STOPPED and IDLE both fall to the muted
                    // textSub.
                    Text(
                        countryNames[selectedCountry] ?: selectedCountry,
                        color = when (vpnState) {
                            VpnState.CONNECTED  -> connectedColor
                            VpnState.CONNECTING -> Color(0xFFA78BFA)
                            else                -> textSub
                        },
                        fontSize = 10.sp, fontWeight = FontWeight.SemiBold
                    )
                }
            }

            // The weighted spacer takes all height left in the column, which pins the config row
            // to the bottom above the final 28 dp gap.
            Spacer(modifier = Modifier.weight(1f))

            // Config row
            Box(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
                    .background(card).border(1.dp, borderColor, RoundedCornerShape(10.dp))
                    .clickable { onConfig() }.padding(vertical = 13.dp),
                contentAlignment = Alignment.Center
            ) {
                Text("⚙  Configuración", color = textSub, fontSize = 13.sp, fontWeight = FontWeight.Medium)
            }

            Spacer(modifier = Modifier.height(28.dp))
        }
    }
}

// ──────────────────────────────────────────────────
// TV / 10-foot UI
// ──────────────────────────────────────────────────

@Composable
fun TVMainScreen(
    status: String, vpnState: VpnState, selectedCountry: String,
    stopCount: Int = -1, jumpCount: Int = -1, onAction: () -> Unit, onConfig: () -> Unit
) {
    // This palette is the same as PhoneMainScreen's, value for value.
    val bg             = Color(0xFF0E0B22)
    val card           = Color(0xFF17143A)
    val borderColor    = Color(0xFF2E2A60)
    val accent         = Color(0xFF6C5CE7)
    val accentDim      = Color(0xFF6C5CE7).copy(alpha = 0.18f)
    val textMain       = Color(0xFFDDD9FF)
    val textSub        = Color(0xFF7B77A8)
    val connectedColor = Color(0xFFC4BAFF)

    val ringColor = when (vpnState) {
        VpnState.CONNECTED  -> connectedColor
        VpnState.CONNECTING -> Color(0xFFA78BFA)
        VpnState.STOPPED    -> Color(0xFFFF5252)
        VpnState.IDLE       -> accent
    }

    // Old or low-memory devices get static values instead of running animations
    val lowPerf = remember { Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q || Runtime.getRuntime().maxMemory() < 256L * 1024 * 1024 }

    // lowPerf is computed once inside remember, so each if below takes the same branch on every
    // recomposition. That keeps the order of remember and animateFloat calls stable. With lowPerf
    // true, the threshold being API level 29 or lower, or a heap limit under 256 MiB (268,435,456
    // bytes), the rings sit still at their start angles.
    val t1 = rememberInfiniteTransition(label = "r1")
    // Both branches yield a State<Float>, so the by delegate works on either. The static branch is
    // a plain state fixed at 0°.
    val r1 by (if (lowPerf) remember { mutableStateOf(0f) }
        else t1.animateFloat(0f, 360f, infiniteRepeatable(tween(2500, easing = LinearEasing)), label = "r1r"))
    val t2 = rememberInfiniteTransition(label = "r2")
    val r2 by (if (lowPerf) remember { mutableStateOf(0f) }
        else t2.animateFloat(360f, 0f, infiniteRepeatable(tween(4500, easing = LinearEasing)), label = "r2r"))
    val t3 = rememberInfiniteTransition(label = "r3")
    val r3 by (if (lowPerf) remember { mutableStateOf(0f) }
        else t3.animateFloat(0f, 360f, infiniteRepeatable(tween(7000, easing = LinearEasing)), label = "r3r"))
    val pulse = rememberInfiniteTransition(label = "pulse")
    // pa and pr stay as State objects, because drawTvWorldMap reads them in the draw pass. On
    // low-performance devices they freeze at 0.5 alpha and 8 dp radius. Otherwise they pulse
    // 0.25–1 and 4–14 in step.
    val pa = (if (lowPerf) remember { mutableStateOf(0.5f) }
        else pulse.animateFloat(0.25f, 1f, infiniteRepeatable(tween(900, easing = FastOutSlowInEasing), RepeatMode.Reverse), label = "pa"))
    val pr = (if (lowPerf) remember { mutableStateOf(8f) }
        else pulse.animateFloat(4f, 14f, infiniteRepeatable(tween(900, easing = FastOutSlowInEasing), RepeatMode.Reverse), label = "pr"))

    // These flags are set by onFocusChanged, and they switch the highlight styling of the main
    // button and the config pill.
    var mainFocused   by remember { mutableStateOf(false) }
    var configFocused by remember { mutableStateOf(false) }
    val mainFocusRequester = remember { FocusRequester() }
    // LaunchedEffect(Unit) runs once, after the first composition is applied, when the requester
    // is already attached to the main button. D-pad navigation therefore starts on that button.
    LaunchedEffect(Unit) { mainFocusRequester.requestFocus() }

    // The layers are, in order: the static background, the map canvas pinned to the bottom 200 dp,
    // and the control row on top. The map therefore sits behind the controls.
    Box(modifier = Modifier.fillMaxSize().background(bg)) {
        // Fondo
        Canvas(modifier = Modifier.fillMaxSize()) {
            drawTvBackground(this)
        }

        // Mapa abajo
        Canvas(modifier = Modifier.fillMaxWidth().height(200.dp).align(Alignment.BottomCenter)) {
            // Colours are packed to Long as in the phone layout. The pulse State objects go in
            // unread.
            drawTvWorldMap(accent.value.toLong(), selectedCountry, vpnState, connectedColor.value.toLong(), pa, pr, this)
        }

        // Columnas principales
        Row(
            modifier = Modifier.fillMaxSize().padding(horizontal = 52.dp, vertical = 24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Columna izquierda
            Column(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // The logo and title sit at the top of the left column. SpaceBetween spreads them,
                // the ring button, the status line and the config pill over its full height.
                Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Image(painterResource(R.drawable.rennenix_icon), null, modifier = Modifier.size(52.dp))
                    Text("RENNENIX", color = textMain, fontSize = 20.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 4.sp)
                }

                // Botón central estrella
                Box(
                    modifier = Modifier.size(210.dp)
                        .focusRequester(mainFocusRequester)
                        .onFocusChanged { mainFocused = it.isFocused }
                        .focusable()
                        .onKeyEvent { e -> if (e.type == KeyEventType.KeyUp && (e.key == Key.Enter || e.key == Key.DirectionCenter)) { onAction(); true } else false },
                    contentAlignment = Alignment.Center
                ) {
                    // The extra 25% glow appears only while the button holds focus. It is the main
                    // visual cue for remote users.
                    if (mainFocused) Canvas(modifier = Modifier.size(210.dp)) {
                        drawCircle(Brush.radialGradient(listOf(ringColor.copy(alpha = 0.25f), Color.Transparent),
                            center, size.minDimension/2f), size.minDimension/2f)
                    }
                    // Focus raises each arc's alpha: outer 0.18→0.35, middle 0.38→0.6 and inner
                    // 0.65→0.95. The strokes are thicker than on the phone (1, 2 and 2.5 dp).
                    Canvas(modifier = Modifier.size(206.dp).rotate(r3)) {
                        drawArc(accent.copy(alpha = if (mainFocused) 0.35f else 0.18f), 0f, 240f, false, style = Stroke(1.dp.toPx()))
                    }
                    Canvas(modifier = Modifier.size(174.dp).rotate(r2)) {
                        drawArc(ringColor.copy(alpha = if (mainFocused) 0.6f else 0.38f), 45f, 170f, false, style = Stroke(2.dp.toPx()))
                    }
                    Canvas(modifier = Modifier.size(144.dp).rotate(r1)) {
                        drawArc(ringColor.copy(alpha = if (mainFocused) 0.95f else 0.65f), 100f, 130f, false, style = Stroke(2.5.dp.toPx()))
                    }

                    // The inner disc keeps a clickable for touch or pointer input. The outer Box
                    // handles remote keys only on KeyUp of Enter or DirectionCenter and returns
                    // true to consume them, so each press fires onAction once.
                    Box(
                        modifier = Modifier.size(110.dp).clip(CircleShape).background(Color(0xFF17143A))
                            .border(if (mainFocused) 2.dp else 1.5.dp, ringColor.copy(alpha = if (mainFocused) 1f else 0.65f), CircleShape)
                            .clickable { onAction() },
                        contentAlignment = Alignment.Center
                    ) {
                        // The labels follow the same rules as the phone button: a positive count
                        // replaces the word, with larger text sizes for viewing distance.
                        when (vpnState) {
                            VpnState.CONNECTED -> {
                                if (stopCount > 0)
                                    Text("$stopCount", color = connectedColor, fontSize = 36.sp, fontWeight = FontWeight.ExtraBold)
                                else Text("DETENER", color = connectedColor, fontSize = 13.sp, fontWeight = FontWeight.Bold, letterSpacing = 2.sp)
                            }
                            VpnState.CONNECTING -> Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                                CircularProgressIndicator(modifier = Modifier.size(34.dp), color = connectedColor, strokeWidth = 2.5.dp)
                                Text("...", color = connectedColor, fontSize = 14.sp)
                            }
                            VpnState.STOPPED -> Text("RECONECTAR", color = Color(0xFFFF5252), fontSize = 11.sp, fontWeight = FontWeight.Bold, letterSpacing = 2.sp)
                            VpnState.IDLE -> {
                                if (jumpCount > 0)
                                    Text("$jumpCount", color = accent, fontSize = 36.sp, fontWeight = FontWeight.ExtraBold)
                                else Text("SALTAR", color = accent, fontSize = 13.sp, fontWeight = FontWeight.Bold, letterSpacing = 3.sp)
                            }
                        }
                    }
                }

                // The status text takes ringColor here, not textMain. A pulsing dot precedes it
                // only while CONNECTED, and reading pa.value here recomposes the row on each pulse
                // frame.
                AnimatedContent(targetState = status, transitionSpec = { fadeIn(tween(500)) togetherWith fadeOut(tween(300)) }, label = "status") { msg ->
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        if (vpnState == VpnState.CONNECTED) {
                            Box(modifier = Modifier.size(6.dp).clip(CircleShape).background(connectedColor.copy(alpha = pa.value)))
                        }
                        Text(msg, color = ringColor, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
                    }
                }

                // The pill inverts when focused: white fill and border with dark text. Both
                // clickable and the KeyUp handler call onConfig. onFocusChanged sits before
                // focusable so it observes this element's focus.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(50.dp))
                        .background(if (configFocused) Color.White else card)
                        .border(1.dp, if (configFocused) Color.White else borderColor, RoundedCornerShape(50.dp))
                        .onFocusChanged { configFocused = it.isFocused }
                        .focusable()
                        .clickable { onConfig() }
                        .onKeyEvent { e -> if (e.type == KeyEventType.KeyUp && (e.key == Key.Enter || e.key == Key.DirectionCenter)) { onConfig(); true } else false }
                        .padding(horizontal = 28.dp, vertical = 12.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text("⚙  Configuración",
                        color = if (configFocused) Color(0xFF17143A) else textSub,
                        fontSize = 15.sp, fontWeight = FontWeight.Medium)
                }
            }

            // Columna derecha
            if (vpnState == VpnState.CONNECTED || vpnState == VpnState.CONNECTING) {
                // The right column exists only while CONNECTED or CONNECTING. Its weight of 0.55
                // against the left column's 1 gives the left about 65% (1/1.55) of the row. In
                // other states the left column takes the whole width.
                Column(
                    modifier = Modifier.weight(0.55f).padding(start = 36.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Text(
                        if (vpnState == VpnState.CONNECTED) "CONECTADO EN" else "CONECTANDO...",
                        color = textSub, fontSize = 9.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.5.sp
                    )
                    // The label falls back to the raw code, as on the phone screen.
                    Text(countryNames[selectedCountry] ?: selectedCountry,
                        color = textMain, fontSize = 22.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
                    // The pulsing accent dot appears only once connected, not while connecting.
                    if (vpnState == VpnState.CONNECTED) {
                        Box(modifier = Modifier.size(7.dp).clip(CircleShape).background(accent.copy(alpha = pa.value)))
                    }
                }
            }
        }
    }
}

// Static entry points for the Java glue: the restart, draw, transition, focus and click lambdas of
// the two screens. The Canvas lambdas above call the longer ones; colours come in packed as Long.

@Composable
fun updatePhoneMainScreen(status: String, vpnState: VpnState, selectedCountry: String, stopCount: Int, jumpCount: Int,
                          onAction: () -> Unit, onConfig: () -> Unit, changed: Int, defaults: Int) =
    PhoneMainScreen(status, vpnState, selectedCountry, stopCount, jumpCount, onAction, onConfig)

/**
 * This forwards the first seven arguments to TVMainScreen in order, the same shape as
 * updatePhoneMainScreen.
 */
@Composable
fun updateTVMainScreen(status: String, vpnState: VpnState, selectedCountry: String, stopCount: Int, jumpCount: Int,
                       onAction: () -> Unit, onConfig: () -> Unit, changed: Int, defaults: Int) =
    TVMainScreen(status, vpnState, selectedCountry, stopCount, jumpCount, onAction, onConfig)

/**
 * Draws three radial blobs whose radii are fractions of width only, so their size does not change
 * with height. For example, on a 400 px wide canvas the fixed blob is centred at x = 320 with
 * radius 220 px. The other two centres follow the animated fractions.
 */
fun drawPhoneBackground(bgXState: State<Float>, bgYState: State<Float>, bg2XState: State<Float>, bg2YState: State<Float>, drawScope: DrawScope) = with(drawScope) {
    // The four states are read here, inside the draw pass, so the moving blobs redraw without
    // recomposing PhoneMainScreen.
    val bgX = bgXState.value; val bgY = bgYState.value; val bg2X = bg2XState.value; val bg2Y = bg2YState.value
    val w = size.width; val h = size.height
    drawCircle(Brush.radialGradient(listOf(Color(0x226C5CE7), Color(0x0D6C5CE7), Color.Transparent),
        Offset(w*0.80f, h*0.05f), w*0.55f), w*0.55f, Offset(w*0.80f, h*0.05f))
    drawCircle(Brush.radialGradient(listOf(Color(0x156C5CE7), Color.Transparent),
        Offset(w*bgX, h*bgY), w*0.50f), w*0.50f, Offset(w*bgX, h*bgY))
    drawCircle(Brush.radialGradient(listOf(Color(0x0F6C5CE7), Color.Transparent),
        Offset(w*bg2X, h*bg2Y), w*0.45f), w*0.45f, Offset(w*bg2X, h*bg2Y))
}

/**
 * Converts the packed colours back with toULong, then draws the dot grid and at most one country
 * marker. The pulse values are read once per draw.
 */
fun drawPhoneWorldMap(accentValue: Long, selectedCountry: String, vpnState: VpnState, connectedValue: Long, pulseAlphaState: State<Float>, pulseRState: State<Float>, drawScope: DrawScope): Unit = with(drawScope) {
    val accent = Color(accentValue.toULong()); val connectedColor = Color(connectedValue.toULong())
    val pulseAlpha = pulseAlphaState.value; val pulseR = pulseRState.value
    // Simplified flat map grid representation
    val dots = listOf(
        "000000000000000000000000000000000000000000000000",
        "000011000001111111111100000000001111111111110000",
        "001111100011111111111111000000111111111111111100",
        "001111100011111111111111000001111111111111111100",
        "001111110011111111111111100001111111111111111000",
        "000111110001111111111111100000111111111111110000",
        "000011110001111111111111000000011111111111100000",
        "000001110000011111111110000000001111111111000000",
        "000001100000001111111100000000000111111110000000",
        "000000000000000111111000000000000011111100000000",
        "000000000000000011110000000000000001111000000000",
        "000000000000000001110000000000000001111000000000",
        "000000000000000001100000000000000011111100000000",
        "000000000000000001000000000000000011110000000000",
        "000000000000000000000000000000000111100000000000",
        "000000000000000000000000000000000011000000000000",
        "000000000000000000000000000011111110000000000000",
        "000000000000000000000000000001111100000000000000",
    )
    // Every row string is 48 characters, and the grid is stretched to fill the canvas. For
    // example, on a 480×180 px canvas with 18 rows, each cell is 10×10 px and dot (c, r) is
    // centred at (5 + 10c, 5 + 10r).
    val cols = 48; val rows = dots.size
    val cw = size.width / cols; val ch = size.height / rows
    // Each '1' becomes a 1.6 dp dot at 25% accent. Every other character leaves its cell empty.
    for (r in dots.indices) {
        for (c in dots[r].indices) {
            if (c < dots[r].length && dots[r][c] == '1') drawCircle(accent.copy(alpha = 0.25f), 1.6.dp.toPx(),
                Offset(cw/2 + c*cw, ch/2 + r*ch))
        }
    }
    // A code absent from countryMapCoords skips the block and draws no marker. Fractions scale by
    // canvas size: for example, "JP" (0.83, 0.33) on 480×180 px lands at (398.4, 59.4).
    countryMapCoords[selectedCountry]?.let { (fx, fy) ->
        val px = size.width * fx; val py = size.height * fy
        // CONNECTED draws a faint line from the canvas centre to the marker, a halo whose alpha
        // swings 0.075–0.3 (pulseAlpha × 0.3), and a solid 4 dp dot. CONNECTING uses a violet halo
        // at pulseAlpha × 0.4 with no line. Other states draw only a dim 3 dp dot.
        when (vpnState) {
            VpnState.CONNECTED -> {
                drawLine(connectedColor.copy(alpha = 0.22f), Offset(size.width * 0.5f, size.height * 0.5f),
                    Offset(px, py), strokeWidth = 0.7.dp.toPx())
                drawCircle(connectedColor.copy(alpha = pulseAlpha * 0.3f), pulseR.dp.toPx(), Offset(px, py))
                drawCircle(connectedColor, 4.dp.toPx(), Offset(px, py))
            }
            VpnState.CONNECTING -> {
                drawCircle(Color(0xFFA78BFA).copy(alpha = pulseAlpha * 0.4f), pulseR.dp.toPx(), Offset(px, py))
                drawCircle(Color(0xFFA78BFA), 3.5.dp.toPx(), Offset(px, py))
            }
            else -> drawCircle(accent.copy(alpha = 0.35f), 3.dp.toPx(), Offset(px, py))
        }
    }
}

/**
 * This background has no state and no animation: one blob is fixed near the top-left edge and
 * another near the bottom-right corner.
 */
fun drawTvBackground(drawScope: DrawScope) = with(drawScope) {
    val w = size.width; val h = size.height
    drawCircle(Brush.radialGradient(listOf(Color(0x226C5CE7), Color(0x0D6C5CE7), Color.Transparent),
        Offset(w*0.15f, 0f), w*0.55f), w*0.55f, Offset(w*0.15f, 0f))
    drawCircle(Brush.radialGradient(listOf(Color(0x0F6C5CE7), Color.Transparent),
        Offset(w*0.85f, h*0.90f), w*0.40f), w*0.40f, Offset(w*0.85f, h*0.90f))
}

/**
 * The TV map uses a 12-row grid with fainter, larger dots (10% alpha, 2 dp). Only CONNECTED gets a
 * line and halo; CONNECTING looks the same as idle here. The connection line is drawn in accent
 * rather than connectedColor.
 */
fun drawTvWorldMap(accentValue: Long, selectedCountry: String, vpnState: VpnState, connectedValue: Long, pulseAlphaState: State<Float>, pulseRState: State<Float>, drawScope: DrawScope): Unit = with(drawScope) {
    val accent = Color(accentValue.toULong()); val connectedColor = Color(connectedValue.toULong())
    val pulseAlpha = pulseAlphaState.value; val pulseR = pulseRState.value
    val dots = listOf(
        "000000000000000000000000000000000000000000000000",
        "000011000001111111111100000000001111111111110000",
        "001111100011111111111111000000111111111111111100",
        "001111100011111111111111000001111111111111111100",
        "001111110011111111111111100001111111111111111000",
        "000111110001111111111111100000111111111111110000",
        "000011110001111111111111000000011111111111100000",
        "000001110000011111111110000000001111111111000000",
        "000001100000001111111100000000000111111110000000",
        "000000000000000111111000000000000011111100000000",
        "000000000000000011110000000000000001111000000000",
        "000000000000000001110000000000000001111000000000",
    )
    // With 12 rows on the 200 dp canvas, each row is about 16.7 dp tall, and cells are width/48
    // wide.
    val cols = 48; val rows = dots.size
    val cw = size.width / cols; val ch = size.height / rows
    for (r in dots.indices) {
        for (c in dots[r].indices) {
            if (c < dots[r].length && dots[r][c] == '1') drawCircle(accent.copy(alpha = 0.10f), 2.dp.toPx(),
                Offset(cw/2 + c*cw, ch/2 + r*ch))
        }
    }
    // Placement works the same way as on the phone map: a missing code draws nothing, and
    // fractions scale by canvas size.
    countryMapCoords[selectedCountry]?.let { (fx, fy) ->
        val px = size.width * fx; val py = fy * size.height
        // The halo radius comes from pr, 4–14 dp animated or a fixed 8 dp on low-performance
        // devices.
        if (vpnState == VpnState.CONNECTED) {
            drawLine(accent.copy(alpha = 0.20f), Offset(size.width * 0.5f, size.height * 0.5f),
                Offset(px, py), strokeWidth = 0.8.dp.toPx())
            drawCircle(connectedColor.copy(alpha = pulseAlpha * 0.3f), pulseR.dp.toPx(), Offset(px, py))
            drawCircle(connectedColor, 4.dp.toPx(), Offset(px, py))
        } else {
            drawCircle(accent.copy(alpha = 0.40f), 3.dp.toPx(), Offset(px, py))
        }
    }
}

/**
 * This is the same glow as the phone ring's first Canvas, with the ring colour passed as a packed
 * Long.
 */
fun drawPhoneGlow(ringColor: Long, drawScope: DrawScope) = with(drawScope) {
    drawCircle(Brush.radialGradient(listOf(Color(ringColor.toULong()).copy(alpha = 0.12f), Color.Transparent),
        center, size.minDimension/2f), size.minDimension/2f)
}
/**
 * Each phone ring helper repeats its inline arc: start angle, sweep, alpha and stroke width match
 * the matching Canvas in PhoneMainScreen.
 */
fun drawPhoneOuterRing(accent: Long, drawScope: DrawScope) = with(drawScope) { drawArc(Color(accent.toULong()).copy(alpha = 0.18f), 0f, 220f, false, style = Stroke(1.dp.toPx())) }
fun drawPhoneMiddleRing(ringColor: Long, drawScope: DrawScope) = with(drawScope) { drawArc(Color(ringColor.toULong()).copy(alpha = 0.38f), 45f, 170f, false, style = Stroke(1.5.dp.toPx())) }
fun drawPhoneInnerRing(ringColor: Long, drawScope: DrawScope) = with(drawScope) { drawArc(Color(ringColor.toULong()).copy(alpha = 0.70f), 100f, 130f, false, style = Stroke(2.dp.toPx())) }

/**
 * This is the focused-button glow from TVMainScreen at 25% alpha, sized to half the smaller canvas
 * side.
 */
fun drawTvPulseGlow(ringColor: Long, drawScope: DrawScope) = with(drawScope) {
    drawCircle(Brush.radialGradient(listOf(Color(ringColor.toULong()).copy(alpha = 0.25f), Color.Transparent),
        center, size.minDimension/2f), size.minDimension/2f)
}
/**
 * The focus flag is read inside drawing, so a focus change alters the arc alpha at the next draw.
 * The alpha pairs match the inline TV arcs.
 */
fun drawTvOuterRing(accent: Long, mainFocused: MutableState<Boolean>, drawScope: DrawScope) = with(drawScope) { drawArc(Color(accent.toULong()).copy(alpha = if (mainFocused.value) 0.35f else 0.18f), 0f, 240f, false, style = Stroke(1.dp.toPx())) }
fun drawTvMiddleRing(ringColor: Long, mainFocused: MutableState<Boolean>, drawScope: DrawScope) = with(drawScope) { drawArc(Color(ringColor.toULong()).copy(alpha = if (mainFocused.value) 0.6f else 0.38f), 45f, 170f, false, style = Stroke(2.dp.toPx())) }
fun drawTvInnerRing(ringColor: Long, mainFocused: MutableState<Boolean>, drawScope: DrawScope) = with(drawScope) { drawArc(Color(ringColor.toULong()).copy(alpha = if (mainFocused.value) 0.95f else 0.65f), 100f, 130f, false, style = Stroke(2.5.dp.toPx())) }

/**
 * Both transforms equal the inline transitionSpec: a 500 ms fade-in paired with a 300 ms fade-out.
 */
fun AnimatedContentTransitionScope<String>.phoneContentTransform() = fadeIn(tween(500)) togetherWith fadeOut(tween(300))
fun AnimatedContentTransitionScope<String>.tvContentTransform() = fadeIn(tween(500)) togetherWith fadeOut(tween(300))

/**
 * Copies isFocused into the flag. Composables that read the flag recompose when it changes.
 */
fun onTvMainFocusChanged(state: MutableState<Boolean>, focusState: FocusState) { state.value = focusState.isFocused }
fun onTvConfigFocusChanged(state: MutableState<Boolean>, focusState: FocusState) { state.value = focusState.isFocused }

/**
 * Each of these invokes the given lambda at once and returns its Unit result.
 */
fun runPhoneButtonCallback(action: () -> Unit) = action()
fun runTvButtonCallback(action: () -> Unit) = action()
fun runPhoneMapCallback(action: () -> Unit) = action()
fun runTvRingCallback(action: () -> Unit) = action()
