/*
 * Draws a VPN client's settings screen in Compose. Every setting comes in as a parameter and every
 * change leaves through a callback; the only local state is one focus flag per control, plus a
 * read of how many servers were downloaded for the chosen country. The server card switches on
 * vpnMode among a server picker, a country picker with a download button, and a list of imported
 * profiles. The save button is enabled only when the chosen mode has a usable server or profile.
 * FocusPill is the shared two-state pill for the connection card. The top-level helpers wrap the
 * callbacks; the screen uses them for timer stepping (kept within 1 to 3600), focus flags and pill
 * clicks.
 */
@file:JvmName("ConfigActivityKt")

package com.rennenix.app

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun PhoneConfigScreen(
    countries: List<Pair<String, String>>,
    selectedCountry: String,
    onCountryPickerOpen: () -> Unit,
    noApp: Boolean,
    onNoApp: () -> Unit,
    onPickApp: () -> Unit,
    selectedApp: String,
    installedApps: List<AppInfo>,
    useTimer: Boolean,
    onUseTimerChange: (Boolean) -> Unit,
    autoConnect: Boolean = false,
    onAutoConnectChange: (Boolean) -> Unit = {},
    initialFocus: FocusRequester? = null,
    timer: Int,
    onTimerChange: (Int) -> Unit,
    isTV: Boolean,
    onIsTVChange: (Boolean) -> Unit,
    statusMsg: String,
    isDownloading: Boolean,
    onDownload: () -> Unit,
    selectedMode: String,
    onModeChange: (String) -> Unit,
    isSaving: Boolean,
    onSave: () -> Unit,
    bg: Color,
    card: Color,
    cardBorder: Color,
    accentColor: Color,
    accentDim: Color,
    textPrimary: Color,
    textSecondary: Color,
    successColor: Color,
    errorColor: Color,
    vpnMode: String,
    onVpnModeChange: (String) -> Unit,
    manualProfiles: List<ManualProfile>,
    selectedManualId: String,
    onSelectManualProfile: (ManualProfile) -> Unit,
    onImportOvpn: () -> Unit,
    onEditProfile: (ManualProfile) -> Unit,
    onDeleteProfile: (ManualProfile) -> Unit,
    salvavidaServer: String = "",
    onSalvavidaPick: () -> Unit = {}
) {
    // The screen draws with these fixed colours. Each focusable control below follows one
    // precedence: white with black text while focused, accent while selected, and pillColor with a
    // borderColor edge otherwise.
    val bgColor = Color(0xFF0E0B22)
    val cardColor = Color(0xFF17143A)
    val pillColor = Color(0xFF201C4A)
    val borderColor = Color(0xFF2E2A60)
    val accent = Color(0xFF6C5CE7)
    // A translucent accent that fills selected profile rows and selected FocusPills, while their
    // border uses the full accent so the selection still shows at low alpha.
    val accentSoft = Color(0xFF6C5CE7).copy(alpha = 0.18f)
    val textColor = Color(0xFFDDD9FF)
    val textDimColor = Color(0xFF7B77A8)
    val activeText = Color(0xFFC4BAFF)
    // Needed only for the SharedPreferences read below.
    val ctx = LocalContext.current

    // For "salvavida" this is the chosen server, or the recommended label while it is empty. For
    // "auto" it is the fixed online label. Any other string, "manual" or an unknown mode, takes
    // the name of the profile whose id equals selectedManualId, or the generic profile label when
    // no id matches.
    val serverLabel = if (vpnMode == "salvavida") {
        if (salvavidaServer.isNotEmpty()) salvavidaServer else "Recomendado"
    } else if (vpnMode != "auto") {
        manualProfiles.find { it.id == selectedManualId }?.name ?: "Perfil manual"
    } else {
        "Online"
    }
    // Country name without its leading flag
    val countryName = countries.find { it.first == selectedCountry }?.second
        ?.replace(Regex("^\\S+\\s"), "") ?: selectedCountry
    // With vpnMode "auto", a country entry whose second part is a flag token, a space and then
    // "Argentina", useTimer true and timer 30, this gives "Online · Argentina · 30s". With
    // useTimer false the last part is the fixed label instead of seconds.
    val summary = "$serverLabel · $countryName · ${if (useTimer) "${timer}s" else "Fijo"}"
    // The count is keyed per country, for example
    // "ovpn_count_AR", and any value above 0 counts as a downloaded server. This is a plain read,
    // not Compose state, so it is only picked up again when something else triggers recomposition,
    // such as isDownloading changing.
    val hasOvpn = ctx.getSharedPreferences("rennenix_vpn", Context.MODE_PRIVATE)
        .getInt("ovpn_count_$selectedCountry", 0) > 0
    // This checks only that some id is selected, not that it matches a profile in the list. A
    // stale id still counts, and serverLabel then falls back to the generic profile label.
    val hasManual = manualProfiles.isNotEmpty() && selectedManualId.isNotEmpty()
    // Each mode needs its own resource before saving: salvavida a non-empty server, auto at least
    // one downloaded server for the country, and manual a selected profile. An unknown mode string
    // takes the manual rule. Example: "auto" with ovpn_count_AR at 0 gives false, so the save
    // button stays disabled.
    val canSave = if (vpnMode == "salvavida") salvavidaServer.isNotEmpty()
    else if (vpnMode == "auto") hasOvpn else hasManual

    // The root Box paints the background behind the whole screen. The Column inside scrolls, so
    // cards can be added without running out of height. The padding comes after verticalScroll, so
    // it insets the content within the scrolled area.
    Box(Modifier.fillMaxSize().background(bgColor)) {
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Spacer(Modifier.height(48.dp))
            Text("Configuración", color = textColor, fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold)
            Text("Rennenix VPN", color = textDimColor, fontSize = 12.sp)

            // Summary strip
            Box(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
                    .background(accent.copy(alpha = 0.15f))
                    .border(1.dp, accent.copy(alpha = 0.4f), RoundedCornerShape(10.dp))
                    .padding(horizontal = 14.dp, vertical = 10.dp)
            ) {
                // A small accent dot ahead of the one-line summary, which is recomputed on every
                // recomposition from the parameters above.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(Modifier.size(7.dp).clip(CircleShape).background(accent))
                    Text(summary, color = activeText, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                }
            }

            // Server card
            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
                    .background(Color(0x0DFFFFFF).copy(alpha = 0.04f))
                    .border(1.dp, borderColor, RoundedCornerShape(14.dp))
            ) {
                // Each card header shares this small, bold, letter-spaced style. It is plain text
                // and never takes focus.
                Text("SERVIDOR", Modifier.padding(start = 14.dp, top = 12.dp), color = textDimColor,
                    fontSize = 9.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.4.sp)
                Column(
                    Modifier.padding(horizontal = 14.dp).padding(top = 6.dp, bottom = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Three equal-width pills, each weighted 1f. A tap only reports the mode
                    // string through onVpnModeChange. The highlight moves only once the caller
                    // passes the new vpnMode back in.
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        for ((mode, label, sub) in listOf(
                            Triple("salvavida", "Recomendado", "Rápido · Estable"),
                            Triple("auto", "Online", "Más lento"),
                            Triple("manual", "Perfil manual", "Tu perfil .ovpn")
                        )) {
                            val selected = vpnMode == mode
                            // This remember sits in a loop over a fixed three-entry list, so each
                            // pill keeps its own focus flag at its position.
                            var focused by remember { mutableStateOf(false) }
                            // onFocusChanged comes before focusable so it reports the focus of
                            // that focusable node. Every control in this file repeats this
                            // modifier order so its white focus colours follow remote or keyboard
                            // focus.
                            Box(
                                Modifier.weight(1f).clip(RoundedCornerShape(50.dp))
                                    .background(if (focused) Color.White else if (selected) accent else pillColor)
                                    .border(1.dp, if (focused) Color.White else if (selected) accent else borderColor,
                                        RoundedCornerShape(50.dp))
                                    .onFocusChanged { focused = it.isFocused }
                                    .focusable()
                                    .clickable { onVpnModeChange(mode) }
                                    .padding(vertical = 9.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Column(
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                    verticalArrangement = Arrangement.spacedBy(2.dp)
                                ) {
                                    Text(label,
                                        color = if (focused) Color.Black else if (selected) Color.White else textDimColor,
                                        fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                                    // Same colour rule as the label above, at 70% alpha so the
                                    // subtitle reads as secondary.
                                    Text(sub,
                                        color = (if (focused) Color.Black else if (selected) Color.White else textDimColor)
                                            .copy(alpha = 0.7f),
                                        fontSize = 10.sp)
                                }
                            }
                        }
                    }

                    // Only one branch is composed at a time. Switching modes drops that branch's
                    // remembered focus flags, and they start at false when it returns. An unknown
                    // mode shows no controls at all.
                    when (vpnMode) {
                        "salvavida" -> {
                            // The row shows a prompt until a server is chosen. A tap only calls
                            // onSalvavidaPick; the chosen name comes back as salvavidaServer.
                            var focused by remember { mutableStateOf(false) }
                            val label = if (salvavidaServer.isNotEmpty()) salvavidaServer else "Elegir servidor"
                            Row(
                                Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
                                    .background(if (focused) Color.White else pillColor)
                                    .border(1.dp, if (focused) Color.White else accent.copy(alpha = 0.6f),
                                        RoundedCornerShape(8.dp))
                                    .onFocusChanged { focused = it.isFocused }
                                    .focusable()
                                    .clickable { onSalvavidaPick() }
                                    .padding(horizontal = 12.dp, vertical = 11.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Column {
                                    Text(label, color = if (focused) Color.Black else textColor, fontSize = 13.sp,
                                        fontWeight = FontWeight.Medium)
                                }
                                Text("\u25be", color = if (focused) Color.Black else textDimColor, fontSize = 14.sp)
                            }
                        }
                        "auto" -> {
                            // The country row opens the caller's picker. The choice arrives back
                            // as selectedCountry, which also changes the preference key read for
                            // hasOvpn.
                            var focused by remember { mutableStateOf(false) }
                            Row(
                                Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
                                    .background(if (focused) Color.White else Color(0xFF0E0B1A))
                                    .border(1.dp, if (focused) Color.White else accent.copy(alpha = 0.6f),
                                        RoundedCornerShape(8.dp))
                                    .onFocusChanged { focused = it.isFocused }
                                    .focusable()
                                    .clickable { onCountryPickerOpen() }
                                    .padding(horizontal = 12.dp, vertical = 11.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Unlike the summary, this shows the full list entry without
                                // stripping its first token. It shows the raw code when the
                                // country is not in the list.
                                Text(countries.find { it.first == selectedCountry }?.second ?: selectedCountry,
                                    color = textColor, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                                Text("\u203a", color = textDimColor, fontSize = 16.sp)
                            }
                            // While isDownloading, clickable is disabled but the box stays
                            // focusable, so focus is not lost from the button while the spinner
                            // shows.
                            var downloadFocused by remember { mutableStateOf(false) }
                            Box(
                                Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
                                    .background(if (downloadFocused) Color.White
                                        else if (isDownloading) pillColor else Color(0xFF0E0B1A))
                                    .border(1.dp, if (downloadFocused) Color.White
                                        else if (isDownloading) borderColor else accent.copy(alpha = 0.4f),
                                        RoundedCornerShape(8.dp))
                                    .onFocusChanged { downloadFocused = it.isFocused }
                                    .focusable()
                                    .clickable(enabled = !isDownloading) { onDownload() }
                                    .padding(vertical = 11.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                // statusMsg has three readings. While downloading, it is progress
                                // text, or a default when empty. Once done, a message starting
                                // with a check mark is success and replaces the button label. Any
                                // other non-empty message counts as an error and goes below the
                                // button.
                                if (isDownloading) {
                                    Row(
                                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        CircularProgressIndicator(Modifier.size(13.dp), color = accent,
                                            strokeWidth = 1.5.dp)
                                        Text(if (statusMsg.isEmpty()) "Descargando..." else statusMsg,
                                            color = textDimColor, fontSize = 12.sp)
                                    }
                                } else {
                                    // Example: after a successful download, a statusMsg of a check
                                    // mark followed by text is shown here in activeText. An empty
                                    // statusMsg shows the default download label in the dim
                                    // colour.
                                    Text(if (statusMsg.startsWith("\u2713")) statusMsg else "Descargar servidor",
                                        color = if (statusMsg.startsWith("\u2713")) activeText else textDimColor,
                                        fontSize = 13.sp, fontWeight = FontWeight.Medium)
                                }
                            }
                            // An error such as a failed-download message appears here in red,
                            // while the button itself reverts to its default label. The line stays
                            // until the caller clears statusMsg or sets a success message.
                            if (statusMsg.isNotEmpty() && !isDownloading && !statusMsg.startsWith("\u2713")) {
                                Text(statusMsg, color = Color(0xFFFF5252), fontSize = 11.sp)
                            }
                        }
                        "manual" -> {
                            // The empty-state box has no focus or click handling. The import
                            // button further down is always composed in manual mode, so there is
                            // still something to act on.
                            if (manualProfiles.isEmpty()) {
                                Box(
                                    Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
                                        .background(Color(0xFF0E0B1A))
                                        .border(1.dp, borderColor, RoundedCornerShape(8.dp))
                                        .padding(vertical = 20.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Column(
                                        horizontalAlignment = Alignment.CenterHorizontally,
                                        verticalArrangement = Arrangement.spacedBy(4.dp)
                                    ) {
                                        Text("Sin perfiles importados", color = textDimColor, fontSize = 13.sp)
                                        Text("Tocá + Importar para agregar uno",
                                            color = textDimColor.copy(alpha = 0.6f), fontSize = 11.sp)
                                    }
                                }
                            } else {
                                // One block per profile, in list order. The remember calls inside
                                // are matched by position, so when a profile is removed the focus
                                // flags of later rows move up one slot. Each flag is rewritten on
                                // the next focus change.
                                for (profile in manualProfiles) {
                                    // Selection is by id equality. Only profiles sharing an id
                                    // with selectedManualId get the accent border and active
                                    // label.
                                    val isSelected = selectedManualId == profile.id
                                    Column(
                                        Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
                                            .background(if (isSelected) accentSoft else Color(0xFF0E0B1A))
                                            .border(1.dp, if (isSelected) accent else borderColor,
                                                RoundedCornerShape(10.dp))
                                            .padding(horizontal = 12.dp, vertical = 8.dp),
                                        verticalArrangement = Arrangement.spacedBy(6.dp)
                                    ) {
                                        Row(
                                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            Box(Modifier.size(8.dp).clip(CircleShape)
                                                .background(if (isSelected) accent else borderColor))
                                            Column(Modifier.weight(1f)) {
                                                Text(profile.name, color = if (isSelected) activeText else textColor,
                                                    fontSize = 13.sp,
                                                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal)
                                                // The username line appears only for profiles that
                                                // need authentication and have a non-empty username.
                                                if (profile.requiresAuth && profile.username.isNotEmpty()) {
                                                    Text(profile.username, color = textDimColor, fontSize = 10.sp)
                                                }
                                            }
                                        }
                                        // The select button takes the remaining width, while edit
                                        // and delete keep fixed padding. All three pass the whole
                                        // profile to their callback. No confirmation is asked here
                                        // before onDeleteProfile.
                                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                            var selectFocused by remember { mutableStateOf(false) }
                                            Box(
                                                Modifier.weight(1f).clip(RoundedCornerShape(6.dp))
                                                    .background(if (selectFocused) Color.White
                                                        else if (isSelected) accent else pillColor)
                                                    .onFocusChanged { selectFocused = it.isFocused }
                                                    .focusable()
                                                    .clickable { onSelectManualProfile(profile) }
                                                    .padding(vertical = 7.dp),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                // Pressing select on the profile that is already
                                                // active still calls onSelectManualProfile again.
                                                Text(if (isSelected) "✓ Activo" else "Seleccionar",
                                                    color = if (selectFocused) Color.Black
                                                        else if (isSelected) Color.White else textDimColor,
                                                    fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                                            }
                                            var editFocused by remember { mutableStateOf(false) }
                                            Box(
                                                Modifier.clip(RoundedCornerShape(6.dp))
                                                    .background(if (editFocused) Color.White else pillColor)
                                                    .onFocusChanged { editFocused = it.isFocused }
                                                    .focusable()
                                                    .clickable { onEditProfile(profile) }
                                                    .padding(horizontal = 16.dp, vertical = 7.dp),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Text("Editar", color = if (editFocused) Color.Black else textDimColor,
                                                    fontSize = 11.sp)
                                            }
                                            var deleteFocused by remember { mutableStateOf(false) }
                                            Box(
                                                Modifier.clip(RoundedCornerShape(6.dp))
                                                    .background(if (deleteFocused) Color.White
                                                        else Color(0xFFFF5252).copy(alpha = 0.15f))
                                                    .onFocusChanged { deleteFocused = it.isFocused }
                                                    .focusable()
                                                    .clickable { onDeleteProfile(profile) }
                                                    .padding(horizontal = 16.dp, vertical = 7.dp),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Text("\u2715",
                                                    color = if (deleteFocused) Color.Black else Color(0xFFFF5252),
                                                    fontSize = 11.sp)
                                            }
                                        }
                                    }
                                }
                            }
                            // Always shown in manual mode, under either the list or the
                            // empty-state box.
                            var importFocused by remember { mutableStateOf(false) }
                            Box(
                                Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
                                    .background(if (importFocused) Color.White else accent)
                                    .onFocusChanged { importFocused = it.isFocused }
                                    .focusable()
                                    .clickable { onImportOvpn() }
                                    .padding(vertical = 11.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Text("+ Importar .ovpn", color = if (importFocused) Color.Black else Color.White,
                                    fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                            }
                        }
                        else -> {}
                    }
                }
            }

            // Connection card
            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
                    .background(Color(0x0DFFFFFF).copy(alpha = 0.04f))
                    .border(1.dp, borderColor, RoundedCornerShape(14.dp))
            ) {
                Text("CONEXIÓN", Modifier.padding(start = 14.dp, top = 12.dp), color = textDimColor,
                    fontSize = 9.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.4.sp)
                Column(
                    Modifier.padding(horizontal = 14.dp).padding(top = 6.dp, bottom = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The two rows form a 2×2 grid. Each pill is weighted 1f, so the pills in a
                    // row split it evenly.
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The Timer and Fijo pills are selected on useTimer and !useTimer, so
                        // exactly one is highlighted. They report true and false through
                        // onUseTimerChange.
                        FocusPill(useTimer, { onUseTimerChange(true) }, accent, accentSoft, borderColor,
                            activeText, textDimColor) {
                            Text("Timer", color = if (useTimer) activeText else textDimColor, fontSize = 13.sp,
                                fontWeight = if (useTimer) FontWeight.SemiBold else FontWeight.Normal)
                        }
                        // initialFocus goes to this pill and the app pill only when the timer is
                        // off. The same requester is then also attached to the auto-connect
                        // toggle, which exists only in that case. With the timer on, the requester
                        // is attached to nothing on this screen.
                        FocusPill(noApp, { onNoApp() }, accent, accentSoft, borderColor, activeText, textDimColor,
                            if (!useTimer) initialFocus else null) {
                            Text("Solo VPN", color = if (noApp) activeText else textDimColor, fontSize = 13.sp,
                                fontWeight = if (noApp) FontWeight.SemiBold else FontWeight.Normal)
                        }
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        FocusPill(!useTimer, { onUseTimerChange(false) }, accent, accentSoft, borderColor,
                            activeText, textDimColor) {
                            Text("Fijo", color = if (!useTimer) activeText else textDimColor, fontSize = 13.sp,
                                fontWeight = if (!useTimer) FontWeight.SemiBold else FontWeight.Normal)
                        }
                        // Selected whenever noApp is false. A tap opens the app picker through
                        // onPickApp rather than changing noApp here.
                        FocusPill(!noApp, { onPickApp() }, accent, accentSoft, borderColor, activeText, textDimColor,
                            if (!useTimer) initialFocus else null) {
                            // With an app selected, its label is cut to 12 characters; "Navegador
                            // Web Plus" shows as "Navegador We". An unknown package shows the
                            // short prompt. With noApp or no selection, the longer prompt is
                            // shown.
                            val appLabel = if (!noApp && selectedApp.isNotEmpty()) {
                                installedApps.find { it.packageName == selectedApp }?.label?.take(12) ?: "Elegir"
                            } else {
                                "Elegir app"
                            }
                            Text(appLabel, color = if (!noApp) activeText else textDimColor, fontSize = 13.sp,
                                fontWeight = if (!noApp) FontWeight.SemiBold else FontWeight.Normal,
                                textAlign = TextAlign.Center)
                        }
                    }
                    // The stepper appears only in timer mode. Its value is the timer parameter;
                    // this screen keeps no copy of it.
                    if (useTimer) {
                        Row(
                            Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
                                .background(Color(0xFF0E0B1A))
                                .border(1.dp, accent.copy(alpha = 0.4f), RoundedCornerShape(8.dp))
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The minus button sends max(1, timer − 1) through decrementTimer.
                                // Timer 30 gives 29, and both 1 and 0 give 1.
                                var minusFocused by remember { mutableStateOf(false) }
                                Box(
                                    Modifier.size(32.dp).clip(RoundedCornerShape(8.dp))
                                        .background(if (minusFocused) Color.White else accent)
                                        .border(1.dp, if (minusFocused) Color.White else accent,
                                            RoundedCornerShape(8.dp))
                                        .onFocusChanged { minusFocused = it.isFocused }
                                        .focusable()
                                        .clickable { decrementTimer(onTimerChange, timer) },
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text("\u2212", color = if (minusFocused) Color.Black else Color.White,
                                        fontSize = 16.sp, fontWeight = FontWeight.Bold)
                                }
                                // The minimum width keeps the value box steady as the digit count
                                // changes, for example from "5s" to "3600s".
                                Text("${timer}s", Modifier.widthIn(min = 48.dp), color = textColor, fontSize = 20.sp,
                                    fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                                // The plus button sends min(3600, timer + 1) through
                                // incrementTimer. 3599 gives 3600, 3600 stays, and a larger
                                // incoming value such as 4000 drops to 3600. Both buttons step
                                // from the timer of the last composition.
                                var plusFocused by remember { mutableStateOf(false) }
                                Box(
                                    Modifier.size(32.dp).clip(RoundedCornerShape(8.dp))
                                        .background(if (plusFocused) Color.White else accent)
                                        .border(1.dp, if (plusFocused) Color.White else accent,
                                            RoundedCornerShape(8.dp))
                                        .onFocusChanged { plusFocused = it.isFocused }
                                        .focusable()
                                        .clickable { incrementTimer(onTimerChange, timer) },
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text("+", color = if (plusFocused) Color.Black else Color.White,
                                        fontSize = 16.sp, fontWeight = FontWeight.Bold)
                                }
                            }
                        }
                    }
                }
            }

            // Behaviour card, only without timer
            if (!useTimer) {
                // The card border and header turn accent while autoConnect is on. The card exists
                // only while useTimer is false.
                Column(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
                        .background(Color(0x0DFFFFFF).copy(alpha = 0.04f))
                        .border(1.dp, if (autoConnect) accent.copy(alpha = 0.5f) else borderColor,
                            RoundedCornerShape(14.dp))
                ) {
                    Text("COMPORTAMIENTO", Modifier.padding(start = 14.dp, top = 12.dp),
                        color = if (autoConnect) activeText else textDimColor,
                        fontSize = 9.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.4.sp)
                    Row(
                        Modifier.fillMaxWidth().padding(horizontal = 14.dp).padding(top = 6.dp, bottom = 8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column {
                            Text("Conectar al iniciar", color = textColor, fontSize = 14.sp,
                                fontWeight = FontWeight.Medium)
                            Text("Al encender el dispositivo", color = textDimColor, fontSize = 11.sp)
                        }
                        // The requester is attached ahead of onFocusChanged and focusable, so a
                        // focus request on initialFocus can reach this focusable toggle. A tap
                        // reports the inverse of the current autoConnect.
                        var toggleFocused by remember { mutableStateOf(false) }
                        Box(
                            Modifier.size(52.dp, 28.dp).clip(RoundedCornerShape(50.dp))
                                .background(if (toggleFocused) Color.White else if (autoConnect) accent else pillColor)
                                .border(1.dp, if (toggleFocused) Color.White else if (autoConnect) accent else borderColor,
                                    RoundedCornerShape(50.dp))
                                .then(if (initialFocus != null) Modifier.focusRequester(initialFocus) else Modifier)
                                .onFocusChanged { toggleFocused = it.isFocused }
                                .focusable()
                                .clickable { onAutoConnectChange(!autoConnect) }
                        ) {
                            // The knob sits at the end when autoConnect is on and at the start
                            // when off. It turns black while the track is white from focus, so it
                            // stays visible.
                            Box(
                                Modifier.size(22.dp).padding(3.dp)
                                    .align(if (autoConnect) Alignment.CenterEnd else Alignment.CenterStart)
                                    .clip(RoundedCornerShape(50.dp))
                                    .background(if (toggleFocused) Color.Black else Color.White)
                            )
                        }
                    }
                }
            }

            // About card
            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
                    .background(Color(0x0AFFFFFF).copy(alpha = 0.04f))
                    .border(1.dp, borderColor, RoundedCornerShape(14.dp))
            ) {
                // A static information card with no focusable or clickable elements.
                Text("ACERCA DE", Modifier.padding(start = 14.dp, top = 12.dp), color = textDimColor,
                    fontSize = 9.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.4.sp)
                Column(
                    Modifier.padding(horizontal = 14.dp).padding(top = 6.dp, bottom = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Column(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
                            .background(Color(0xFF0E0B1A))
                            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                        verticalArrangement = Arrangement.spacedBy(2.dp)
                    ) {
                        Text("Rennenix v1.8.0", color = textColor, fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold)
                        Text("Basado en ics-openvpn / OpenVPN", color = textDimColor, fontSize = 10.sp)
                    }
                }
            }

            Spacer(Modifier.height(8.dp))

            // Save is only enabled once a server or profile is usable
            var saveFocused by remember { mutableStateOf(false) }
            // Disabled through clickable(enabled = canSave), and the lambda checks canSave again
            // before onSave. It stays focusable, so focus can rest on it while disabled.
            Box(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
                    .background(if (saveFocused) Color.White else if (canSave) accent else Color(0xFF2E2A60))
                    .border(1.dp, if (saveFocused) Color.White
                        else if (canSave) accent.copy(alpha = 0.5f) else borderColor,
                        RoundedCornerShape(10.dp))
                    .onFocusChanged { saveFocused = it.isFocused }
                    .focusable()
                    .clickable(enabled = canSave) { if (canSave) onSave() }
                    .padding(vertical = 15.dp),
                contentAlignment = Alignment.Center
            ) {
                // The label names the first unmet requirement: auto without a downloaded server,
                // then manual with no profiles, then manual with nothing selected. Salvavida
                // without a server matches none of these, so the button shows the save label while
                // canSave keeps it disabled.
                Text(
                    if (vpnMode == "auto" && !hasOvpn) "Primero descargá un servidor"
                    else if (vpnMode == "manual" && manualProfiles.isEmpty()) "Importá un perfil .ovpn primero"
                    else if (vpnMode == "manual" && selectedManualId.isEmpty()) "Seleccioná un perfil"
                    else "Guardar configuración",
                    color = if (saveFocused) Color.Black else if (canSave) Color.White else Color(0xFF7B77A8),
                    fontSize = 14.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 0.5.sp
                )
            }
            Spacer(Modifier.height(32.dp))
        }
    }
}

// A pill shaped like the mode pills above: white when focused, the soft accent when selected and
// the pill colour otherwise, with a matching border. The content picks its own text colours.
@Composable
fun RowScope.FocusPill(
    selected: Boolean,
    onClick: () -> Unit,
    accent: Color,
    accentSoft: Color,
    borderColor: Color,
    activeText: Color,
    textDimColor: Color,
    focusRequester: FocusRequester? = null,
    content: @Composable () -> Unit
) {
    // Kept as a MutableState object, not a delegated var, because onFocusRequestChanged receives
    // the state and writes its value.
    val focused = remember { mutableStateOf(false) }
    // The requester and focusProperties are added only when focusRequester is non-null;
    // makeFocusable then sets canFocus. Focus changes go through onFocusRequestChanged and clicks
    // through onPillSelected, which simply runs onClick. Unlike the selected state, the idle fill
    // here is a fixed colour rather than a parameter.
    Box(
        Modifier.weight(1f).clip(RoundedCornerShape(50.dp))
            .background(if (focused.value) Color.White else if (selected) accentSoft else Color(0xFF201C4A))
            .border(1.dp, if (focused.value) Color.White else if (selected) accent else borderColor,
                RoundedCornerShape(50.dp))
            .then(focusRequester?.let { fr -> Modifier.focusRequester(fr).focusProperties { makeFocusable(fr, this) } }
                ?: Modifier)
            .onFocusChanged { onFocusRequestChanged(focused, it) }
            .focusable()
            .clickable { onPillSelected(onClick) }
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        // The content is centred in a Row and chooses its own text colour and weight from the
        // state it captured.
        Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            content()
        }
    }
}

// Private callback helpers used by the phone configuration screen: they read and write toggle state,
// forward focus changes, and invoke the supplied change and click handlers.

private fun ignoreBooleanChange(value: Boolean) {
}

/**
 * Has an empty body and returns Unit.
 */
private fun ignoreUnit() {
}

/**
 * Calls onChange with true; onConfigValueChanged leads here.
 */
private fun notifyTrue(onChange: (Boolean) -> Unit) {
    onChange(true)
}

/**
 * Runs action once; reached through onSwitchToggled.
 */
private fun runFirstAction(action: () -> Unit) {
    action()
}

/**
 * Calls onChange with false; reached through applyFocusProperties.
 */
private fun notifyFalse(onChange: (Boolean) -> Unit) {
    onChange(false)
}

/**
 * Runs action once; reached through onOptionToggled.
 */
private fun runSecondAction(action: () -> Unit) {
    action()
}

/**
 * Returns the current flag. A read during composition makes that composition depend on the state.
 */
private fun readToggle1(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Writing the state makes any composition that read it recompose.
 */
private fun writeToggle1(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Copies whether the node is focused into the flag; reached through onSliderFocusChanged.
 */
private fun updateToggle1OnFocus(state: MutableState<Boolean>, focusState: FocusState) {
    writeToggle1(state, focusState.isFocused)
}

// Steps the value down, never below 1.
private fun notifyDecremented(onChange: (Int) -> Unit, value: Int) {
    // 10 gives 9, while 1 and 0 both give 1. Int.MIN_VALUE − 1 wraps to Int.MAX_VALUE, which max
    // then passes through.
    onChange(Math.max(1, value - 1))
}

private fun readToggle2(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeToggle2(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Copies the focus flag; reached through trackFocusState.
 */
private fun updateToggle2OnFocus(state: MutableState<Boolean>, focusState: FocusState) {
    writeToggle2(state, focusState.isFocused)
}

// Steps the value up, never above 3600.
private fun notifyIncremented(onChange: (Int) -> Unit, value: Int) {
    // 3599 gives 3600, and 3600 stays. Int.MAX_VALUE + 1 wraps to Int.MIN_VALUE, which min passes
    // through.
    onChange(Math.min(3600, value + 1))
}

private fun readToggle3(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeToggle3(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Copies the focus flag; reached through onFieldFocusChanged.
 */
private fun updateToggle3OnFocus(state: MutableState<Boolean>, focusState: FocusState) {
    writeToggle3(state, focusState.isFocused)
}

/**
 * Sends the opposite of value, so true gives false; reached through onCheckedChanged.
 */
private fun notifyInverted(onChange: (Boolean) -> Unit, value: Boolean) {
    onChange(!value)
}

private fun readToggle4(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeToggle4(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun updateToggle4OnFocus(state: MutableState<Boolean>, focusState: FocusState) {
    // Copies the focus flag; reached through trackFocus.
    writeToggle4(state, focusState.isFocused)
}

/**
 * Runs action only when enabled is true; otherwise nothing happens. Reached through
 * toggleWithAction.
 */
private fun runIfTrue(enabled: Boolean, action: () -> Unit) {
    if (enabled) {
        action()
    }
}

private fun readToggle5(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeToggle5(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun updateToggle5OnFocus(state: MutableState<Boolean>, focusState: FocusState) {
    // Copies the focus flag; reached through onNameFocusChanged.
    writeToggle5(state, focusState.isFocused)
}

/**
 * Passes the text on unchanged; reached through onTextValueChanged.
 */
private fun notifyText(onChange: (String) -> Unit, text: String) {
    onChange(text)
}

private fun readToggle6(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeToggle6(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun updateToggle6OnFocus(state: MutableState<Boolean>, focusState: FocusState) {
    // Copies the focus flag; reached through setFocusedFromState.
    writeToggle6(state, focusState.isFocused)
}

/**
 * Runs action once; reached through onActionTriggered.
 */
private fun runThirdAction(action: () -> Unit) {
    action()
}

private fun readToggle7(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeToggle7(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun updateToggle7OnFocus(state: MutableState<Boolean>, focusState: FocusState) {
    // Copies the focus flag; reached through onTimeFocusChanged.
    writeToggle7(state, focusState.isFocused)
}

/**
 * Runs action once; reached through invokeAction.
 */
private fun runFourthAction(action: () -> Unit) {
    action()
}

private fun readToggle8(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeToggle8(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun updateToggle8OnFocus(state: MutableState<Boolean>, focusState: FocusState) {
    // Copies the focus flag; reached through onDropdownFocusChanged.
    writeToggle8(state, focusState.isFocused)
}

/**
 * Runs action once; reached through onEnabledChanged.
 */
private fun runFifthAction(action: () -> Unit) {
    action()
}

private fun readToggle9(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeToggle9(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun updateToggle9OnFocus(state: MutableState<Boolean>, focusState: FocusState) {
    // Copies the focus flag; reached through onProfileFocusChanged.
    writeToggle9(state, focusState.isFocused)
}

/**
 * Sends only the profile's id; reached through onProfileChanged.
 */
private fun notifyProfileId(onSelect: (String) -> Unit, profile: ManualProfile) {
    onSelect(profile.id)
}

private fun readToggle10(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeToggle10(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun updateToggle10OnFocus(state: MutableState<Boolean>, focusState: FocusState) {
    // Copies the focus flag; reached through onSecondaryFocusChanged.
    writeToggle10(state, focusState.isFocused)
}

/**
 * Sends the whole profile object; reached through onProfileSelected2.
 */
private fun notifyProfile(onSelect: (ManualProfile) -> Unit, profile: ManualProfile) {
    onSelect(profile)
}

private fun readToggle11(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeToggle11(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun updateToggle11OnFocus(state: MutableState<Boolean>, focusState: FocusState) {
    // Copies the focus flag; reached through onSpeedFocusChanged.
    writeToggle11(state, focusState.isFocused)
}

/**
 * Sends only the profile's id; reached through onProfileSelected.
 */
private fun notifyProfileIdAgain(onSelect: (String) -> Unit, profile: ManualProfile) {
    onSelect(profile.id)
}

private fun readToggle12(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeToggle12(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun updateToggle12OnFocus(state: MutableState<Boolean>, focusState: FocusState) {
    // Copies the focus flag; reached through onPillFocusChanged.
    writeToggle12(state, focusState.isFocused)
}

/**
 * Runs action once; reached through onToggleChanged.
 */
private fun runSixthAction(action: () -> Unit) {
    action()
}

/**
 * Takes the RowScope as an explicit argument, so callers without a Row receiver can still place a
 * FocusPill. The pill's weight modifier only takes effect inside a Row.
 */
@Composable
public fun focusPill(scope: RowScope, flag: Boolean, action: () -> Unit, color: Color, color2: Color, color3: Color, color4: Color, color5: Color, focusRequester: FocusRequester?, content: @Composable () -> Unit) {
    // Everything passes through unaltered.
    return scope.FocusPill(flag, action, color, color2, color3, color4, color5, focusRequester, content)
}

// Event handlers delegating to the lambdas of the config screen and the focus pill.
public fun onConfigValueChanged(callback: (Boolean) -> Unit) {
    // The callback always receives true, whatever the current value.
    return notifyTrue(callback)
}

public fun onFieldFocusChanged(state: MutableState<Boolean>, focusState: FocusState) {
    // Sets state to the node's focus through writeToggle3.
    return updateToggle3OnFocus(state, focusState)
}

/**
 * Runs action through runSixthAction.
 */
public fun onToggleChanged(action: () -> Unit) {
    return runSixthAction(action)
}

/**
 * The screen's plus button calls this with the current timer parameter.
 */
public fun incrementTimer(callback: (Int) -> Unit, seconds: Int) {
    // The callback gets the stepped value, clamped to at most 3600.
    return notifyIncremented(callback, seconds)
}

/**
 * Runs action through runFirstAction.
 */
public fun onSwitchToggled(action: () -> Unit) {
    return runFirstAction(action)
}

/**
 * Runs action through runSecondAction.
 */
public fun onOptionToggled(action: () -> Unit) {
    return runSecondAction(action)
}

/**
 * Sets state to the node's focus through writeToggle9.
 */
public fun onProfileFocusChanged(state: MutableState<Boolean>, focusState: FocusState) {
    return updateToggle9OnFocus(state, focusState)
}

public fun makeFocusable(focusRequester: FocusRequester, focusProperties: FocusProperties) {
    // FocusPill applies this only to a pill that has a requester. That requester can be shared with
    // other nodes (initialFocus), so pointing a direction at it could pull focus back to the first
    // of them; the pill only states that it takes focus.
    focusProperties.canFocus = true
}

/**
 * Sets state to the node's focus through writeToggle12.
 */
public fun onPillFocusChanged(state: MutableState<Boolean>, focusState: FocusState) {
    return updateToggle12OnFocus(state, focusState)
}

/**
 * Sets state to the node's focus through writeToggle5.
 */
public fun onNameFocusChanged(state: MutableState<Boolean>, focusState: FocusState) {
    return updateToggle5OnFocus(state, focusState)
}

/**
 * Sets state to the node's focus through writeToggle10.
 */
public fun onSecondaryFocusChanged(state: MutableState<Boolean>, focusState: FocusState) {
    return updateToggle10OnFocus(state, focusState)
}

/**
 * Runs action through runFifthAction.
 */
public fun onEnabledChanged(action: () -> Unit) {
    return runFifthAction(action)
}

/**
 * Hands the flag to a function with an empty body, so nothing changes.
 */
public fun onFlagChanged(flag: Boolean) {
    return ignoreBooleanChange(flag)
}

/**
 * Sets state to the node's focus through writeToggle1.
 */
public fun onSliderFocusChanged(state: MutableState<Boolean>, focusState: FocusState) {
    return updateToggle1OnFocus(state, focusState)
}

/**
 * Forwards text to the callback unchanged.
 */
public fun onTextValueChanged(callback: (String) -> Unit, text: String) {
    return notifyText(callback, text)
}

/**
 * FocusPill's click path. It runs action directly and returns its Unit.
 */
public fun onPillSelected(action: () -> Unit) {
    return action()
}

/**
 * Example: checked true sends false to the callback, and checked false sends true.
 */
public fun onCheckedChanged(callback: (Boolean) -> Unit, checked: Boolean) {
    return notifyInverted(callback, checked)
}

/**
 * Sets state to the node's focus through writeToggle8.
 */
public fun onDropdownFocusChanged(state: MutableState<Boolean>, focusState: FocusState) {
    return updateToggle8OnFocus(state, focusState)
}

public fun onProfileChanged(callback: (String) -> Unit, manualProfile: ManualProfile) {
    // onProfileChanged and onProfileSelected2 both take a profile callback but lead to
    // different lambdas, so they are not interchangeable.
    return notifyProfileId(callback, manualProfile)
}

/**
 * FocusPill's focus path. It writes the flag directly, so the pill turns white on the next
 * recomposition.
 */
public fun onFocusRequestChanged(state: MutableState<Boolean>, focusState: FocusState) {
    state.value = focusState.isFocused
}

/**
 * Sets state to the node's focus through writeToggle7.
 */
public fun onTimeFocusChanged(state: MutableState<Boolean>, focusState: FocusState) {
    return updateToggle7OnFocus(state, focusState)
}

/**
 * Passes the whole profile to the callback.
 */
public fun onProfileSelected2(callback: (ManualProfile) -> Unit, manualProfile: ManualProfile) {
    return notifyProfile(callback, manualProfile)
}

/**
 * Runs action through runThirdAction.
 */
public fun onActionTriggered(action: () -> Unit) {
    return runThirdAction(action)
}

/**
 * Sets state to the node's focus through writeToggle11.
 */
public fun onSpeedFocusChanged(state: MutableState<Boolean>, focusState: FocusState) {
    return updateToggle11OnFocus(state, focusState)
}

/**
 * Runs action through runFourthAction.
 */
public fun invokeAction(action: () -> Unit) = runFourthAction(action)
/**
 * The callback always receives false.
 */
public fun applyFocusProperties(callback: (Boolean) -> Unit) = notifyFalse(callback)
/**
 * The screen's minus button calls this; the result never drops below 1.
 */
public fun decrementTimer(callback: (Int) -> Unit, seconds: Int) = notifyDecremented(callback, seconds)
/**
 * The action runs only when enabled is true.
 */
public fun toggleWithAction(enabled: Boolean, action: () -> Unit) = runIfTrue(enabled, action)
/**
 * Sets state to the node's focus through writeToggle2.
 */
public fun trackFocusState(state: MutableState<Boolean>, focusState: FocusState) = updateToggle2OnFocus(state, focusState)
/**
 * Sets state to the node's focus through writeToggle4.
 */
public fun trackFocus(state: MutableState<Boolean>, focusState: FocusState) = updateToggle4OnFocus(state, focusState)
/**
 * Sets state to the node's focus through writeToggle6.
 */
public fun setFocusedFromState(state: MutableState<Boolean>, focusState: FocusState) = updateToggle6OnFocus(state, focusState)
/**
 * Sends only the profile id, the same as onProfileChanged.
 */
public fun onProfileSelected(callback: (String) -> Unit, manualProfile: ManualProfile) = notifyProfileIdAgain(callback, manualProfile)
