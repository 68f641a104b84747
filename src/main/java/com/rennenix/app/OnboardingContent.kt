/*
 * Shows a three-page onboarding flow in Jetpack Compose and stores the user's device type when it
 * ends. The `OnboardingContent` class remembers the shared state: the page index, the selected
 * mode, three focus requesters, four focus flags and the infinite blob and ring animations. Its
 * `invoke` draws the background blobs and hands each target page to `AnimatedContent`, which calls
 * the page composable of the same name. The Next and skip/back controls go through `nextOrFinish`
 * and `previousOrFinish`. These either move `currentPage` within 0..2 or call `finishOnboarding`,
 * which writes two preference flags, opens `ConfigActivity` and finishes the activity. The drawing
 * helpers take the `DrawScope` as a parameter, so each `Canvas` lambda only forwards its receiver.
 */
package com.rennenix.app

import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Matrix
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Renders one page plus the shared navigation column. `page` is the target that `AnimatedContent`
 * passed in, but the dots and both button labels read `currentPage.intValue`. So during a slide,
 * the outgoing and incoming copies both show the dots and labels of the new page. A `page` outside
 * 0..2 matches no branch of the `when` and renders only the navigation column.
 */
@Composable
internal fun AnimatedContentScope.OnboardingContent(
    page: Int,
    ring2Alpha: State<Float>, ring2Scale: State<Float>, ring1Alpha: State<Float>, ring1Scale: State<Float>,
    neuDark: Color, textSecondary: Color, accentLight: Color, textPrimary: Color, accentPale: Color,
    glass: Color, glassBorder: Color,
    phoneFR: FocusRequester, tvFR: FocusRequester,
    selectedMode: MutableState<String>,
    phoneFocused: MutableState<Boolean>,
    accent: Color,
    tvFocused: MutableState<Boolean>,
    nextFR: FocusRequester,
    prefs: SharedPreferences,
    activity: OnboardingActivity,
    isTV: Boolean,
    currentPage: MutableIntState,
    nextFocused: MutableState<Boolean>,
    skipFocused: MutableState<Boolean>,
    finishOnboarding: (SharedPreferences, OnboardingActivity, Boolean) -> Unit,
) {
    // This is read from the composition local, so a rotation that changes the configuration
    // recomposes with the landscape paddings and sizes. For example, horizontal padding becomes
    // 120dp instead of 28dp.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // `SpaceBetween` puts the page content at the top and the navigation column at the bottom,
    // whatever the height of each page.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = if (isLandscape) 120.dp else 28.dp)
            .padding(top = if (isLandscape) 24.dp else 48.dp, bottom = if (isLandscape) 20.dp else 64.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Contenido central por página
        when (page) {
            // Welcome page: the pulsing logo, the badge, a two-colour title and a description.
            0 -> {
                Column(
                    verticalArrangement = Arrangement.spacedBy(if (isLandscape) 12.dp else 32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // Logo con anillos animados
                    val logoArea = if (isLandscape) 130.dp else 220.dp
                    // The Box stacks its children in order: the outer ring canvas at 0.95 of
                    // `logoArea`, then the inner ring at 0.82, then the icon tile on top. In
                    // portrait (220dp), the outer ring's radius peaks at 104.5dp × 1.05 ≈ 109.7dp,
                    // which still fits inside the Box's 110dp half-width. The inner ring peaks at
                    // 90.2dp × 1.05 ≈ 94.7dp.
                    Box(
                        modifier = Modifier.size(logoArea),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The ring helpers read the animated `State` values inside the draw
                        // lambda, so each animation frame only redraws this canvas.
                        Canvas(modifier = Modifier.size(logoArea * 0.95f)) {
                            drawRing2(ring2Alpha, ring2Scale, this)
                        }
                        Canvas(modifier = Modifier.size(logoArea * 0.82f)) {
                            drawRing1(ring1Alpha, ring1Scale, this)
                        }
                        // The same rounded shape is passed to both `clip` and `border`, so the
                        // outline follows the clipped corners: 36dp in portrait and 20dp in
                        // landscape.
                        Box(
                            modifier = Modifier
                                .size(if (isLandscape) 72.dp else 120.dp)
                                .clip(RoundedCornerShape(if (isLandscape) 20.dp else 36.dp))
                                .background(neuDark)
                                .border(1.dp, Color(0xFF7C6FF7).copy(alpha = 0.2f), RoundedCornerShape(if (isLandscape) 20.dp else 36.dp)),
                            contentAlignment = Alignment.Center,
                        ) {
                            // The image is decorative, so it has no content description; the page
                            // text next to it carries the meaning.
                            Image(
                                painter = painterResource(R.drawable.rennenix_icon),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(if (isLandscape) 48.dp else 72.dp)
                                    .clip(RoundedCornerShape(14.dp)),
                            )
                        }
                    }
                    // Text block under the logo: the badge pill, the title in two lines and the
                    // description, 10dp apart.
                    Column(
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Badge
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(20.dp))
                                .background(Color(0xFF7C6FF7).copy(alpha = 0.12f))
                                .border(1.dp, Color(0xFF7C6FF7).copy(alpha = 0.2f), RoundedCornerShape(20.dp))
                                .padding(horizontal = 12.dp, vertical = 4.dp),
                        ) {
                            Text("Bienvenido", color = accentLight, fontSize = 10.sp, fontWeight = FontWeight.Bold, letterSpacing = 2.sp)
                        }
                        // Only the first page scales its title by orientation. The line height is
                        // 1.15 × the font size, so 28sp gives 32.2sp and 22sp gives 25.3sp.
                        val titleSize = if (isLandscape) 22.sp else 28.sp
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // The title is split into two `Text` lines so each half can take its
                            // own colour: primary for the first, pale accent for the second.
                            Text("Salta la", color = textPrimary, fontSize = titleSize, fontWeight = FontWeight.ExtraBold, letterSpacing = (-0.8).sp, lineHeight = (titleSize.value * 1.15).sp)
                            Text("valla digital", color = accentPale, fontSize = titleSize, fontWeight = FontWeight.ExtraBold, letterSpacing = (-0.8).sp, lineHeight = (titleSize.value * 1.15).sp)
                        }
                        Text(
                            "Navega desde distintos países con un solo toque. Rápido, simple y sin complicaciones.",
                            color = textSecondary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                            lineHeight = 22.sp,
                        )
                    }
                }
            }
            // "How it works" page: the header plus one glass row per step in `steps`.
            1 -> {
                Column(
                    verticalArrangement = Arrangement.spacedBy(if (isLandscape) 8.dp else 24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The badge pill uses the same tinted background, border and padding as on
                        // the other two pages. A change to its look has to be made in all three
                        // places.
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(20.dp))
                                .background(Color(0xFF7C6FF7).copy(alpha = 0.12f))
                                .border(1.dp, Color(0xFF7C6FF7).copy(alpha = 0.2f), RoundedCornerShape(20.dp))
                                .padding(horizontal = 12.dp, vertical = 4.dp),
                        ) {
                            Text("Cómo funciona", color = accentLight, fontSize = 10.sp, fontWeight = FontWeight.Bold, letterSpacing = 2.sp)
                        }
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Unlike page 0, this title stays 28sp with a 33sp line height in both
                            // orientations.
                            Text("Todo", color = textPrimary, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = (-0.8).sp, lineHeight = 33.sp)
                            Text("automático", color = accentPale, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = (-0.8).sp, lineHeight = 33.sp)
                        }
                        Text(
                            "Configura una vez. Rennenix hace el resto.",
                            color = textSecondary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                        )
                    }

                    // Pasos — lista vertical
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Each `Triple` holds SVG path data on a 24-unit grid, a title and a
                        // subtitle. The path string goes straight to `drawPathIcon`, so adding a
                        // `Triple` adds a row and its icon with no other change.
                        val steps = listOf(
                            Triple("M12 2a10 10 0 1 0 0 20 10 10 0 0 0 0-20zM2 12h20M12 2a15.3 15.3 0 0 1 4 10 15.3 15.3 0 0 1-4 10 15.3 15.3 0 0 1-4-10 15.3 15.3 0 0 1 4-10z", "Elige tu destino", "País y modo de conexión"),
                            Triple("M12 3v13M7 11l5 5 5-5M5 20h14", "Descarga el servidor", "Un toque, listo para conectar"),
                            Triple("M3 11a9 9 0 0 1 18 0v10a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2V11zM7 11V7a5 5 0 0 1 10 0v4", "Salta la valla", "VPN activa en segundos"),
                            Triple("M18 13v6a2 2 0 0 1-2 2H5a2 2 0 0 1-2-2V8a2 2 0 0 1 2-2h6M15 3h6v6M10 14L21 3", "Lanza tu app", "Directo a lo que querías ver"),
                            Triple("M12 2a10 10 0 1 0 0 20 10 10 0 0 0 0-20zM12 6v6l4 2", "Timer inteligente", "Se desconecta solo, sin que hagas nada"),
                        )
                        // The destructuring follows the `Triple` order: `first` is the path,
                        // `second` the title, `third` the subtitle.
                        for ((path, title, sub) in steps) {
                            // Rows get 6dp vertical padding in landscape instead of 12dp, so all
                            // five steps fit in the shorter height.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(14.dp))
                                    .background(glass)
                                    .border(1.dp, glassBorder, RoundedCornerShape(14.dp))
                                    .padding(horizontal = 16.dp, vertical = if (isLandscape) 6.dp else 12.dp),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The 40dp tile centres a 22dp canvas. `drawPathIcon` scales the
                                // 24-unit path to that canvas, so one path unit is 22/24 dp.
                                Box(
                                    modifier = Modifier
                                        .size(40.dp)
                                        .clip(RoundedCornerShape(12.dp))
                                        .background(Color(0xFF1A1040)),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Canvas(modifier = Modifier.size(22.dp)) {
                                        drawPathIcon(path, this)
                                    }
                                }
                                // Title and subtitle sit 1dp apart, left-aligned next to the icon
                                // tile.
                                Column(
                                    verticalArrangement = Arrangement.spacedBy(1.dp),
                                    horizontalAlignment = Alignment.Start,
                                ) {
                                    Text(title, color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                                    Text(sub, color = textSecondary, fontSize = 11.sp, fontWeight = FontWeight.Medium)
                                }
                            }
                        }
                    }
                }
            }
            // Mode page: two focusable cards write `"phone"` or `"tv"` into `selectedMode`. The
            // Next button then reads that choice when onboarding ends.
            2 -> {
                Column(
                    verticalArrangement = Arrangement.spacedBy(if (isLandscape) 8.dp else 20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // Header block shaped like page 1's, with different wording.
                    Column(
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(20.dp))
                                .background(Color(0xFF7C6FF7).copy(alpha = 0.12f))
                                .border(1.dp, Color(0xFF7C6FF7).copy(alpha = 0.2f), RoundedCornerShape(20.dp))
                                .padding(horizontal = 12.dp, vertical = 4.dp),
                        ) {
                            Text("Último paso", color = accentLight, fontSize = 10.sp, fontWeight = FontWeight.Bold, letterSpacing = 2.sp)
                        }
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text("¿Dónde lo", color = textPrimary, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = (-0.8).sp, lineHeight = 33.sp)
                            Text("vas a usar?", color = accentPale, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = (-0.8).sp, lineHeight = 33.sp)
                        }
                        Text(
                            "Elige el modo para que la interfaz se adapte perfectamente.",
                            color = textSecondary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                        )
                    }

                    // Tarjetas de modo: teléfono y TV
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // `selectedMode` is the `deviceType` state from `invoke`, which starts as
                        // `"tv"` or `"phone"` from the constructor flag. So the card matching the
                        // device begins selected. A selected card gets a tinted background and a
                        // border; a card that is focused but not selected gets only the border.
                        val isPhone = selectedMode.value == "phone"
                        // `focusRequester` and `onFocusChanged` come before `focusable` in the
                        // chain. That lets the `LaunchedEffect` in `invoke` focus this card on
                        // page 2, and lets `phoneFocused` follow its focus.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(20.dp))
                                .background(if (isPhone) Color(0xFF7C6FF7).copy(alpha = 0.18f) else neuDark)
                                .border(
                                    1.5.dp,
                                    if (isPhone || phoneFocused.value) Color(0xFF7C6FF7).copy(alpha = 0.5f) else Color.Transparent,
                                    RoundedCornerShape(20.dp),
                                )
                                .focusRequester(phoneFR)
                                .onFocusChanged { phoneFocused.value = it.isFocused }
                                .focusable()
                                .clickable { selectedMode.value = "phone" }
                                .onKeyEvent { event ->
                                    if (event.type == KeyEventType.KeyUp &&
                                        (event.key == Key.DirectionCenter || event.key == Key.Enter)
                                    ) {
                                        // Only `KeyUp` of the D-pad centre key or Enter selects,
                                        // so a single press selects once. Returning true consumes
                                        // that event.
                                        selectedMode.value = "phone"
                                        true
                                    } else {
                                        // Any other key or event type returns false and is not
                                        // consumed, so D-pad arrows can still move focus to the
                                        // other card or to Next.
                                        false
                                    }
                                }
                                .padding(horizontal = 14.dp, vertical = if (isLandscape) 10.dp else 20.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Card body: icon tile, label, description and a round check mark, 8dp
                            // apart.
                            Column(
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                Box(
                                    modifier = Modifier
                                        .size(if (isLandscape) 36.dp else 52.dp)
                                        .clip(RoundedCornerShape(16.dp))
                                        .background(neuDark),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    // The phone glyph gets a 20dp canvas; the TV glyph below gets
                                    // 26dp.
                                    Canvas(modifier = Modifier.size(20.dp)) {
                                        drawPhoneIcon(this)
                                    }
                                }
                                // The label turns pale accent only while this card is the selected
                                // mode. Focus alone does not change it.
                                Text("Teléfono", color = if (isPhone) accentPale else textSecondary, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
                                Text(
                                    "Interfaz táctil con blobs y mapa animado",
                                    color = textSecondary,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Medium,
                                    textAlign = TextAlign.Center,
                                    lineHeight = 15.sp,
                                )
                                // When the card is not selected, the circle keeps its size with a
                                // transparent fill and a `textSecondary` outline. The check glyph
                                // is drawn transparent, so both cards stay the same height
                                // whichever is chosen.
                                Box(
                                    modifier = Modifier
                                        .size(20.dp)
                                        .clip(CircleShape)
                                        .background(if (isPhone) accent else Color.Transparent)
                                        .border(1.5.dp, if (isPhone) accent else textSecondary, CircleShape),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    // The check glyph is always laid out and only its colour
                                    // changes, so selecting a card never shifts the layout.
                                    Text("✓", color = if (isPhone) Color.White else Color.Transparent, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                                }
                            }
                        }

                        // The TV card mirrors the phone card with the value `"tv"`, its own focus
                        // requester and its own focus flag.
                        val isTvMode = selectedMode.value == "tv"
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(20.dp))
                                .background(if (isTvMode) Color(0xFF7C6FF7).copy(alpha = 0.18f) else neuDark)
                                .border(
                                    1.5.dp,
                                    if (isTvMode || tvFocused.value) Color(0xFF7C6FF7).copy(alpha = 0.5f) else Color.Transparent,
                                    RoundedCornerShape(20.dp),
                                )
                                .focusRequester(tvFR)
                                .onFocusChanged { tvFocused.value = it.isFocused }
                                .focusable()
                                .clickable { selectedMode.value = "tv" }
                                .onKeyEvent { event ->
                                    if (event.type == KeyEventType.KeyUp &&
                                        (event.key == Key.DirectionCenter || event.key == Key.Enter)
                                    ) {
                                        // Same `KeyUp` rule as the phone card: the centre key or
                                        // Enter selects TV and consumes the event.
                                        selectedMode.value = "tv"
                                        true
                                    } else {
                                        // Other keys pass through so focus can move between the
                                        // cards.
                                        false
                                    }
                                }
                                .padding(horizontal = 14.dp, vertical = if (isLandscape) 10.dp else 20.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Column(
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                // Same tile as the phone card; only the canvas size and the glyph
                                // differ.
                                Box(
                                    modifier = Modifier
                                        .size(if (isLandscape) 36.dp else 52.dp)
                                        .clip(RoundedCornerShape(16.dp))
                                        .background(neuDark),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    // The TV glyph's canvas is 26dp, wider than the phone's 20dp.
                                    Canvas(modifier = Modifier.size(26.dp)) {
                                        drawTvIcon(this)
                                    }
                                }
                                // Pale accent only while the TV mode is selected.
                                Text("TV", color = if (isTvMode) accentPale else textSecondary, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
                                Text(
                                    "Layout horizontal navegable con D-pad",
                                    color = textSecondary,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Medium,
                                    textAlign = TextAlign.Center,
                                    lineHeight = 15.sp,
                                )
                                // Check mark circle: filled with `accent` when selected;
                                // transparent with a `textSecondary` outline otherwise.
                                Box(
                                    modifier = Modifier
                                        .size(20.dp)
                                        .clip(CircleShape)
                                        .background(if (isTvMode) accent else Color.Transparent)
                                        .border(1.5.dp, if (isTvMode) accent else textSecondary, CircleShape),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    // Transparent unless TV is the selected mode.
                                    Text("✓", color = if (isTvMode) Color.White else Color.Transparent, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                                }
                            }
                        }
                    }
                }
            }
        }

        // Navegación: puntos, botón siguiente y saltar/volver
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(if (isLandscape) 8.dp else 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Dots
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // One dot per page for indices 0..2, matching the limit of 2 in `nextOrFinish`.
                // The current page's dot widens to 20×6dp and the others stay 6×6dp, so the row's
                // total width is the same on every page.
                for (i in 0..2) {
                    // The 3dp corner radius is half the 6dp height, so every dot ends are fully
                    // rounded, giving pill shapes.
                    Box(
                        modifier = Modifier
                            .size(if (currentPage.intValue == i) 20.dp else 6.dp, 6.dp)
                            .clip(RoundedCornerShape(3.dp))
                            .background(if (currentPage.intValue == i) accentLight else textSecondary.copy(alpha = 0.4f)),
                    )
                }
            }

            // Next button
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(24.dp))
                    .background(neuDark)
                    .border(
                        1.dp,
                        Color(0xFF7C6FF7).copy(alpha = if (nextFocused.value) 0.6f else 0.25f),
                        RoundedCornerShape(24.dp),
                    )
                    .focusRequester(nextFR)
                    .onFocusChanged { nextFocused.value = it.isFocused }
                    .focusable()
                    .clickable {
                        // The device type sent on is whether the selected card is `"tv"`, not the
                        // constructor flag. A TV device whose user picks the phone card is saved
                        // with `is_tv` false.
                        nextOrFinish(selectedMode.value == "tv", currentPage, prefs, activity, finishOnboarding)
                    }
                    .onKeyEvent { event ->
                        if (event.type == KeyEventType.KeyUp &&
                            (event.key == Key.DirectionCenter || event.key == Key.Enter)
                        ) {
                            // The key path makes the same call as the click and consumes only
                            // `KeyUp` of the centre key or Enter.
                            nextOrFinish(selectedMode.value == "tv", currentPage, prefs, activity, finishOnboarding)
                            true
                        } else {
                            // Other keys are not consumed, so D-pad navigation away from the
                            // button still works.
                            false
                        }
                    }
                    .padding(vertical = 16.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The label switches to the closing wording on page 2, where a press ends
                // onboarding.
                Text(
                    text = if (currentPage.intValue == 2) "¡Vamos a saltar!" else "Siguiente →",
                    color = accentLight,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.ExtraBold,
                    letterSpacing = 0.3.sp,
                )
            }

            // Saltar intro en la primera página, volver en las demás
            Box(
                modifier = Modifier
                    .onFocusChanged { skipFocused.value = it.isFocused }
                    .focusable()
                    .clickable {
                        // This passes the constructor's `isTV`, not the selected card. On page 0,
                        // where the label reads "Saltar intro", onboarding ends with the device's
                        // own type. On pages 1 and 2 the call only goes back one page.
                        previousOrFinish(isTV, currentPage, prefs, activity, finishOnboarding)
                    }
                    .padding(horizontal = 8.dp, vertical = 4.dp),
            ) {
                // The label depends on `currentPage`: skip on page 0, back on the others. The text
                // colour follows the focus flag.
                Text(
                    text = if (currentPage.intValue == 0) "Saltar intro" else "← Volver",
                    color = if (skipFocused.value) accentLight else textSecondary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

// The page function's lambdas as static entry points (the Java glue calls them on OnboardingContentKt).

fun nextFocusChanged(state: MutableState<Boolean>, focusState: FocusState) { state.value = focusState.isFocused }
/**
 * Each of these copies a focus state's `isFocused` into the given flag, as the inline
 * `onFocusChanged` lambdas do.
 */
fun skipFocusChanged(state: MutableState<Boolean>, focusState: FocusState) { state.value = focusState.isFocused }
fun phoneFocusChanged(state: MutableState<Boolean>, focusState: FocusState) { state.value = focusState.isFocused }
fun tvFocusChanged(state: MutableState<Boolean>, focusState: FocusState) { state.value = focusState.isFocused }
/**
 * These write exactly the strings the cards and the Next button compare against. A `selectedMode`
 * holding any other value leaves neither card selected, and `nextOrFinish` then receives false.
 */
fun selectPhone(selectedMode: MutableState<String>) { selectedMode.value = "phone" }
fun selectTv(selectedMode: MutableState<String>) { selectedMode.value = "tv" }

/**
 * The radius is half the canvas's smaller side times the animated scale. The alpha is the animated
 * value × 0.15, so as `ring1Alpha` moves from 1 to 0.4 the stroke fades from 0.15 to 0.06. The 1dp
 * stroke width goes through `toPx`, so it stays 1dp at any density.
 */
fun drawRing1(ring1Alpha: State<Float>, ring1Scale: State<Float>, drawScope: DrawScope) = with(drawScope) {
    drawCircle(
        color = Color(0xFF7C6FF7).copy(alpha = ring1Alpha.value * 0.15f),
        radius = size.minDimension / 2f * ring1Scale.value,
        style = Stroke(width = 1.dp.toPx()),
    )
}

/**
 * Same geometry as `drawRing1`, with a fainter factor: alpha moves from 0.08 to 0.032 over the
 * ring2 animation.
 */
fun drawRing2(ring2Alpha: State<Float>, ring2Scale: State<Float>, drawScope: DrawScope) = with(drawScope) {
    drawCircle(
        color = Color(0xFF7C6FF7).copy(alpha = ring2Alpha.value * 0.08f),
        radius = size.minDimension / 2f * ring2Scale.value,
        style = Stroke(width = 1.dp.toPx()),
    )
}

/**
 * The path is parsed again on every draw of the canvas; nothing is cached between frames.
 */
fun drawPathIcon(path: String, drawScope: DrawScope) = with(drawScope) {
    // Icono SVG en una cuadrícula de 24x24, escalado al tamaño del lienzo
    val iconPath = Path()
    // `toPath` fills `iconPath` in its own 24-unit coordinates, which are scaled in the next
    // steps.
    PathParser().parsePathString(path).toPath(iconPath)
    // Worked example: a 22dp canvas at density 2 is 44px wide, so `scaleX` = 44 / 24 ≈ 1.83.
    val scaleX = size.width / 24f
    val scaleY = size.height / 24f
    // This is `android.graphics.Matrix`, because the scale is applied to the Android path behind
    // the Compose `Path`.
    val matrix = Matrix()
    matrix.setScale(scaleX, scaleY)
    // `transform` with a single matrix changes the underlying path in place, so `iconPath` is
    // already scaled when `drawPath` runs.
    iconPath.asAndroidPath().transform(matrix)
    // The stroke width of 2f is in raw pixels and is applied after scaling, so it is not
    // multiplied by `scaleX`. Round caps and joins soften the path's ends and corners.
    drawPath(
        iconPath,
        Color(0xFFA78BFA),
        style = Stroke(width = 2f, cap = StrokeCap.Round, join = StrokeJoin.Round),
    )
}

/**
 * Every coordinate is a fraction of the canvas, so the glyph keeps its shape at any size.
 */
fun drawPhoneIcon(drawScope: DrawScope) = with(drawScope) {
    val w = size.width
    val h = size.height
    drawRoundRect(
        color = Color(0xFFA78BFA),
        topLeft = Offset(0.05f * w, 0f),
        size = Size(0.9f * w, h),
        cornerRadius = CornerRadius(0.15f * w),
        style = Stroke(width = 1.5.dp.toPx()),
    )
    // The filled dot sits at 85% of the height. On a 20dp canvas its radius is 8% of the width,
    // which is 1.6dp.
    drawCircle(
        color = Color(0xFFA78BFA),
        radius = w * 0.08f,
        center = Offset(0.5f * w, 0.85f * h),
    )
    // The top bar runs from 32% to 68% of the width at 13% of the height. On 20dp that is 7.2dp
    // wide, 2.6dp from the top.
    val speakerY = 0.13f * h
    drawLine(
        color = Color(0xFFA78BFA),
        start = Offset(0.32f * w, speakerY),
        end = Offset(w * 0.68f, speakerY),
        strokeWidth = 1.5.dp.toPx(),
        cap = StrokeCap.Round,
    )
}

/**
 * The screen outline fills the full width and the top 75% of the height, with corners at 8% of the
 * width.
 */
fun drawTvIcon(drawScope: DrawScope) = with(drawScope) {
    val w = size.width
    val h = size.height
    drawRoundRect(
        color = Color(0xFFA78BFA),
        topLeft = Offset(0f, 0f),
        size = Size(w, 0.75f * h),
        cornerRadius = CornerRadius(0.08f * w),
        style = Stroke(width = 1.5.dp.toPx()),
    )
    // The base line is at 95% of the height, from 33% to 67% of the width.
    val baseY = 0.95f * h
    drawLine(
        color = Color(0xFFA78BFA),
        start = Offset(0.33f * w, baseY),
        end = Offset(0.67f * w, baseY),
        strokeWidth = 1.5.dp.toPx(),
        cap = StrokeCap.Round,
    )
    // The vertical stand runs from just under the screen (78%) down to the base line, at the
    // horizontal centre.
    val centerX = 0.5f * w
    drawLine(
        color = Color(0xFFA78BFA),
        start = Offset(centerX, 0.78f * h),
        end = Offset(centerX, baseY),
        strokeWidth = 1.5.dp.toPx(),
        cap = StrokeCap.Round,
    )
}

/**
 * The Next button's click and key handlers. Pages 0 and 1 advance to the next page; page 2 ends
 * onboarding through finishOnboarding with the device type chosen there.
 */
@JvmOverloads
fun nextOrFinish(isTV: Boolean, currentPage: MutableIntState, prefs: SharedPreferences, activity: OnboardingActivity,
                 finishOnboarding: (SharedPreferences, OnboardingActivity, Boolean) -> Unit = OnboardingContent.Companion::finishOnboarding) {
    // Example: from page 1 the index becomes 2 and the button label switches to its closing
    // wording. On page 2, or any value above it, `finishOnboarding` is called and the index is
    // left as it is. `@JvmOverloads` also generates an overload without the lambda, which uses the
    // companion's `finishOnboarding`.
    if (currentPage.intValue < 2) {
        currentPage.intValue = currentPage.intValue + 1
    } else {
        finishOnboarding(prefs, activity, isTV)
    }
}

/**
 * Back control's handler: page 0 ends onboarding with the given device type, and every later page
 * goes back one. So this call never makes the index negative.
 */
@JvmOverloads
fun previousOrFinish(isTV: Boolean, currentPage: MutableIntState, prefs: SharedPreferences, activity: OnboardingActivity,
                     finishOnboarding: (SharedPreferences, OnboardingActivity, Boolean) -> Unit = OnboardingContent.Companion::finishOnboarding) {
    if (currentPage.intValue == 0) {
        finishOnboarding(prefs, activity, isTV)
    } else {
        currentPage.intValue = currentPage.intValue - 1
    }
}

/**
 * Holds the device flag, the preferences and the activity for the whole flow. `invoke` must be
 * called from a composition, because it remembers all the shared state and starts the animations.
 */
class OnboardingContent(private val isTV: Boolean, private val prefs: SharedPreferences, private val activity: OnboardingActivity) {

    @Composable
    fun invoke() {
        // This uses `remember`, not `rememberSaveable`. The page index survives recomposition
        // only; if this composition is recreated, the flow restarts at page 0.
        val currentPage = remember { mutableIntStateOf(0) }
        // The selected mode starts from the device flag, so page 2 opens with the matching card
        // already selected.
        val deviceType = remember { mutableStateOf(if (isTV) "tv" else "phone") }
        // The three requesters are created once and shared by every page. Only the one whose
        // element is on the current page is attached, which is why the `LaunchedEffect` below
        // catches failures.
        val nextFocusRequester = remember { FocusRequester() }
        val phoneFocusRequester = remember { FocusRequester() }
        val tvFocusRequester = remember { FocusRequester() }
        // The focus flags of the next and skip buttons and the two cards all start false and
        // persist across page changes.
        val nextFocused = remember { mutableStateOf(false) }
        val skipFocused = remember { mutableStateOf(false) }
        val phoneFocused = remember { mutableStateOf(false) }
        val tvFocused = remember { mutableStateOf(false) }
        // Palette handed to the page composable: `surface` becomes `neuDark`, `textMuted` becomes
        // `textSecondary`, `card` becomes `glass` and `surfaceBorder` becomes `glassBorder`.
        // `background` fills only the root Box.
        val background = Color(0xFF13102B)
        val surface = Color(0xFF0C0A1E)
        val textPrimary = Color(0xFFE2DEFF)
        val textMuted = Color(0xFF6B6890)
        val accent = Color(0xFF7C6FF7)
        val accentLight = Color(0xFFA78BFA)
        val accentPale = Color(0xFFC4B5FD)
        val card = Color.White.copy(alpha = 0.05f)
        val surfaceBorder = Color.White.copy(alpha = 0.09f)
        // Each blob offset runs 9000 ms one way and reverses, so one back-and-forth takes 18 s.
        // The values are dp offsets, which `drawBlobs` converts to pixels.
        val blob1Transition = rememberInfiniteTransition("b1")
        val blob1X = blob1Transition.animateFloat(0f, 18f, infiniteRepeatable(tween(9000, easing = FastOutSlowInEasing), RepeatMode.Reverse), "b1x")
        val blob1Y = blob1Transition.animateFloat(0f, -28f, infiniteRepeatable(tween(9000, easing = FastOutSlowInEasing), RepeatMode.Reverse), "b1y")
        val blob2Transition = rememberInfiniteTransition("b2")
        val blob2X = blob2Transition.animateFloat(0f, -14f, infiniteRepeatable(tween(9000, easing = FastOutSlowInEasing), RepeatMode.Reverse), "b2x")
        val blob2Y = blob2Transition.animateFloat(0f, 18f, infiniteRepeatable(tween(9000, easing = FastOutSlowInEasing), RepeatMode.Reverse), "b2y")
        // Scale and alpha share one 4000 ms reversing tween, so the ring grows to 1.05 while it
        // fades to 0.4, then shrinks back while it brightens.
        val ring1Transition = rememberInfiniteTransition("ring1")
        val ring1Scale = ring1Transition.animateFloat(1f, 1.05f, infiniteRepeatable(tween(4000, easing = FastOutSlowInEasing), RepeatMode.Reverse), "r1s")
        val ring1Alpha = ring1Transition.animateFloat(1f, 0.4f, infiniteRepeatable(tween(4000, easing = FastOutSlowInEasing), RepeatMode.Reverse), "r1a")
        val ring2Transition = rememberInfiniteTransition("ring2")
        // The second argument of `tween` is a 2000 ms delay, so the outer ring's pulse starts
        // later than the inner ring's and the two rings pulse out of step.
        val ring2Scale = ring2Transition.animateFloat(1f, 1.05f, infiniteRepeatable(tween(4000, 2000, FastOutSlowInEasing), RepeatMode.Reverse), "r2s")
        val ring2Alpha = ring2Transition.animateFloat(1f, 0.4f, infiniteRepeatable(tween(4000, 2000, FastOutSlowInEasing), RepeatMode.Reverse), "r2a")
        // Reading the page index here makes `invoke` recompose on every page change, and the
        // `LaunchedEffect` below is keyed on this value.
        val page = currentPage.intValue
        // Because the effect block is remembered once, only a change of page restarts this effect.
        // The running coroutine is cancelled before the new one starts.
        LaunchedEffect(page) {
            // The effect is built once, so it holds the currentPage state object rather than an
            // int and reads the latest page whenever it runs. requestFocus throws while the
            // requester is not attached.
            try { if (currentPage.intValue == 2) phoneFocusRequester.requestFocus() else nextFocusRequester.requestFocus() } catch (_: Exception) {}
        }
        // The root Box fills the screen with the background colour behind both the blob canvas and
        // the pages.
        Box(Modifier.fillMaxSize().background(background)) {
            // The draw lambda is rebuilt only when one of the four State objects is replaced. Their
            // values are read inside drawing, so each animation frame redraws the canvas without
            // recomposing this function.
            // The canvas is emitted before AnimatedContent, and the Box stacks its children in order,
            // so the blobs always stay behind the pages.
            Canvas(Modifier.fillMaxSize()) { drawBlobs(blob1X, blob1Y, blob2X, blob2Y, this) }
            // The transition never reads its scope, so one remembered instance serves every page
            // change.
            // AnimatedContent animates whenever targetPage changes. Each page receives the shared
            // colours, ring animations, focus requesters, flags, prefs and activity.
            AnimatedContent(currentPage.intValue, transitionSpec = { pageTransition() }, label = "page") { targetPage ->
                OnboardingContent(targetPage, ring2Alpha, ring2Scale, ring1Alpha, ring1Scale, surface, textMuted, accentLight, textPrimary, accentPale, card, surfaceBorder, phoneFocusRequester, tvFocusRequester, deviceType, phoneFocused, accent, tvFocused, nextFocusRequester, prefs, activity, isTV, currentPage, nextFocused, skipFocused, ::finishOnboarding)
            }
        }
    }

    companion object {

        /** Marks onboarding as done, stores the device type and opens the configuration screen. */
        @JvmStatic
        fun finishOnboarding(preferences: SharedPreferences, activity: OnboardingActivity, isTV: Boolean) {
            // Sets `onboarding_done` to true and `is_tv` to the passed flag in a single edit.
            // `apply` commits to memory at once and writes to disk in the background.
            preferences.edit().putBoolean("onboarding_done", true).putBoolean("is_tv", isTV).apply()
            // `ConfigActivity` is started before `finish`, so the next screen is already launched
            // when this activity closes, and Back does not return to onboarding.
            activity.startActivity(Intent(activity, ConfigActivity::class.java))
            activity.finish()
        }

        /** Draws the two drifting radial-gradient blobs behind the pages. */
        @JvmStatic
        fun drawBlobs(blob1X: State<Float>, blob1Y: State<Float>, blob2X: State<Float>, blob2Y: State<Float>, drawScope: DrawScope) = with(drawScope) {
            // The first blob's centre is offset 60dp left and 80dp up from the top-left corner, so
            // only its lower-right part shows. With `blob1X` at 18, the centre is at -42dp
            // horizontally.
            val firstColors = listOf(Color(0xFF7C6FF7).copy(alpha = 0.16f), Color.Transparent)
            val firstCenter = Offset(blob1X.value.dp.toPx() - 60.dp.toPx(), blob1Y.value.dp.toPx() - 80.dp.toPx())
            // The gradient is centred where the circle is and uses the same 150dp radius, so it
            // fades to transparent exactly at the circle's edge.
            val firstBrush = Brush.radialGradient(firstColors, firstCenter, 150.dp.toPx())
            drawCircle(firstBrush, 150.dp.toPx(), Offset(blob1X.value.dp.toPx() - 60.dp.toPx(), blob1Y.value.dp.toPx() - 80.dp.toPx()))
            // Second blob: centred 50dp beyond the right edge and 120dp above the bottom, with a
            // 110dp radius. It reaches 60dp into the screen, or 74dp when `blob2X` is at -14.
            val secondColors = listOf(Color(0xFFC026D3).copy(alpha = 0.12f), Color.Transparent)
            val secondCenter = Offset(size.width + 50.dp.toPx() + blob2X.value.dp.toPx(), size.height - 120.dp.toPx() + blob2Y.value.dp.toPx())
            // Centre and radius again match the drawn circle, so the edge is fully transparent.
            val secondBrush = Brush.radialGradient(secondColors, secondCenter, 110.dp.toPx())
            drawCircle(secondBrush, 110.dp.toPx(), Offset(size.width + 50.dp.toPx() + blob2X.value.dp.toPx(), size.height - 120.dp.toPx() + blob2Y.value.dp.toPx()))
        }

        /** New pages slide in from the right and fade in while the old page slides out to the left and fades out. */
        @JvmStatic
        fun AnimatedContentTransitionScope<*>.pageTransition(): ContentTransform =
            (slideInHorizontally { it } + fadeIn()) togetherWith (slideOutHorizontally { -it } + fadeOut())

        @JvmStatic fun identityInt(offset: Int) = offset
        @JvmStatic fun negateInt(offset: Int) = -offset
    }
}
