/*
 * Builds the settings screen: invoke reads saved preferences into remembered Compose states, shows
 * dialogs for the country, bundled profiles, installed apps, boot-connect steps, profile editing
 * and profile deletion, and passes the values and their callbacks to PhoneConfigScreen. Picking a
 * .ovpn file goes from launchFilePicker to the TV or phone launcher and then to importOvpnUri,
 * which fills the shared dialog states and opens the profile dialog. The save callback calls
 * saveAndExit, which writes every state back to preferences in one edit and restarts MainActivity
 * with flags chosen by what changed. The companion's static helpers take the MutableState objects
 * themselves, so code outside the composable writes into the same state the screen reads.
 */
package com.rennenix.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.net.VpnService
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Case-sensitive substring match on the asset name. The first match wins, and any other name
 * gets the globe. Example: "Mexico-2" gives the Mexican flag.
 */
internal fun svFlag(f: String): String = when {
    // Example: "canada-1" matches nothing and gets the globe, because of the letter case.
    f.contains("Canada") -> "🇨🇦"; f.contains("Japon") -> "🇯🇵"
    f.contains("Mexico") -> "🇲🇽"; f.contains("Singapur") -> "🇸🇬"; else -> "🌐"
}

/**
 * Compose body of the settings screen. The TV toggle starts from the constructor's isTv, which
 * ConfigActivity reads from the saved "is_tv" preference.
 */
internal class ConfigScreen(private val prefs: SharedPreferences, private val activity: ConfigActivity, private val isTv: Boolean) {

    /**
     * init runs only on the first composition, and later recompositions return the same
     * MutableState. A preference that changes afterwards therefore does not reach the screen until
     * a new composition reads it again.
     */
    @Composable
    private fun <T> rememberState(init: () -> T): MutableState<T> {
        return remember { mutableStateOf(init()) }
    }

    /**
     * Saves every setting in one editor, then relaunches MainActivity and finishes this activity.
     * When targetEmpty is true, "" is stored no matter what targetApp holds. When the timer is
     * disabled, 0 seconds is stored, and invoke reads 0 back as "timer off". Every save also sets
     * from_config to true and user_stopped to false.
     */
    private fun saveAndExit(prefs: SharedPreferences, activity: ConfigActivity,
                            country: String, mode: String, targetEmpty: Boolean, targetApp: String,
                            timerEnabled: Boolean, timerSec: Int, bootConnect: Boolean, selectedIsTv: Boolean,
                            vpnMode: String, salvavidaSel: String, manualId: String) {
        // Read before the edit because apply() updates the in-memory preferences at once. Reading
        // after the edit would return the new value and hide a TV-mode change.
        val wasTv = prefs.getBoolean("is_tv", false)
        // All keys go through a single apply(), so in memory the new values appear together. The
        // write to disk happens in the background.
        prefs.edit()
            .putString("country", country)
            .putString("connection_mode", mode)
            .putString("target_app", if (targetEmpty) "" else targetApp)
            .putInt("timer_seconds", if (timerEnabled) timerSec else 0)
            .putBoolean("boot_connect", bootConnect)
            .putBoolean("from_config", true)
            .putBoolean("user_stopped", false)
            .putBoolean("is_tv", selectedIsTv)
            .putString("vpn_mode", vpnMode)
            .putString("salvavida_selected", salvavidaSel)
            .putString("manual_profile_id", manualId)
            .apply()
        // También guardar en el almacenamiento protegido del dispositivo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // boot_connect is copied into device-protected storage so it can be read after a
            // reboot before the user unlocks. Credential-protected preferences are not available
            // then. This storage exists only from API 24.
            activity.createDeviceProtectedStorageContext()
                .getSharedPreferences("rennenix", Context.MODE_PRIVATE).edit()
                .putBoolean("boot_connect", bootConnect).apply()
        }
        // The launch is not awaited. The intent below is started without waiting for it, and
        // lifecycleScope is cancelled once the activity is destroyed after finish().
        activity.lifecycleScope.launch { SaveAndExitAction(activity).saveAndExit() }
        // Example: boot connect off, TV mode unchanged, all apps, timer on at 45 gives reconnect
        // true, so the NEW_TASK with CLEAR_TASK branch runs. With the timer off, the last branch
        // runs.
        val mainIntent = Intent(activity, MainActivity::class.java)
        // Si cambió el modo TV, la app de destino o el temporizador, abrir en una tarea nueva
        val reconnect = (!targetEmpty && targetApp.isNotEmpty()) || (timerEnabled && timerSec > 0)
        // Boot connect takes precedence. The existing task is kept and the extra is added even if
        // TV mode or the target changed.
        if (bootConnect) {
            // 603979776 = FLAG_ACTIVITY_CLEAR_TOP (0x04000000) | FLAG_ACTIVITY_SINGLE_TOP (0x20000000)
            mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // With SINGLE_TOP, a MainActivity that is already at the top receives this intent
            // through onNewIntent instead of being recreated, so the extra reaches it either way.
            mainIntent.putExtra("boot_connect", true)
        } else if (wasTv != selectedIsTv || reconnect) {
            // NEW_TASK together with CLEAR_TASK discards the whole back stack, so MainActivity
            // starts fresh.
            mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        } else {
            // Nothing relevant changed, so an existing MainActivity is brought back and the
            // activities above it are cleared instead of rebuilding the task.
            mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // MainActivity is started before finish(), so the activity being closed never leaves the
        // task empty.
        activity.startActivity(mainIntent)
        activity.finish()
    }

    /**
     * Must run inside a composition. Every state below lives only as long as this composition, and
     * a new composition reads the preferences again.
     */
    @Composable
    fun invoke() {
        // The State object is kept next to its delegate because ConfigProfileDownloader needs the
        // MutableState itself to read the country. "JP" is the default when nothing was saved.
        val selectedCountryState = rememberState { prefs.getString("country", "JP") ?: "JP" }
        var selectedCountry by selectedCountryState
        prefs.getString("country", "JP")
        // Default "stable". The State object is also handed to the downloader.
        val connectionModeState = rememberState { prefs.getString("connection_mode", "stable") ?: "stable" }
        var connectionMode by connectionModeState
        // "" means no target app.
        var targetApp by rememberState { prefs.getString("target_app", "") ?: "" }
        // -1 is returned only when nothing was ever saved, so the timer defaults to on. A saved 0
        // means off. Example: stored 45 gives true, stored 0 gives false.
        var useTimer by rememberState { val s = prefs.getInt("timer_seconds", -1); (s == -1 || s > 0) }
        // Defaults to off, and is stored again by saveAndExit, including the device-protected
        // copy.
        var bootConnect by rememberState { prefs.getBoolean("boot_connect", false) }
        // A saved 0 (timer off) and a missing value both show 30 as the editable default, so
        // turning the timer back on never starts at 0.
        var timerSeconds by remember { val s = prefs.getInt("timer_seconds", 30); mutableIntStateOf(if (s == 0) 30 else s) }
        // Starts from isTv. The toggle changes only this state, and is_tv is written when
        // saveAndExit runs.
        val selectedIsTvState = rememberState { isTv }
        var selectedIsTv by selectedIsTvState
        // testResult and isTesting are written from the downloader's coroutine through these State
        // objects, and the screen shows them.
        val testResultState = rememberState { "" }
        var testResult by testResultState
        val isTestingState = rememberState { false }
        var isTesting by isTestingState
        val isSaving by rememberState { false }
        // Each flag shows its Dialog below while it is true, and dismissing the dialog sets it
        // back to false.
        var expandedCountry by rememberState { false }
        var expandedApp by rememberState { false }
        var showSvDropdown by rememberState { false }
        // Holds a bundled asset name without ".ovpn". "" means none picked.
        var selectedSavedSalva by rememberState { prefs.getString("salvavida_selected", "") ?: "" }
        // True shows the manufacturer steps dialog. Only the boot-connect toggle sets it.
        var showPermApproval by rememberState { false }
        // Created once and passed to PhoneConfigScreen together with the boot toggle.
        val bootToggleFR = remember { FocusRequester() }
        // A missing key also returns "", so all apps is the default until a target is saved.
        var allApps by rememberState { prefs.getString("target_app", "") == "" }

        // VPN y manual
        var vpnMode by rememberState { prefs.getString("vpn_mode", "salvavida") ?: "salvavida" }
        // Loaded only once. The list is reloaded after a save or delete so the screen matches
        // storage.
        var manualProfiles by rememberState { ManualProfileManager.getProfiles(activity) }
        // "" means no manual profile selected. Deleting the selected profile resets it to "".
        var selectedManualId by rememberState { prefs.getString("manual_profile_id", "") ?: "" }

        // Estado del dialogo de perfil (importado desde archivo o en edición)
        val showUrlProfileDialogState = remember { mutableStateOf(false) }
        var showUrlProfileDialog by showUrlProfileDialogState
        // null means the dialog creates a new profile from an imported file. A non-null value
        // means that profile is being edited.
        val urlProfileImportState = remember { mutableStateOf<ManualProfile?>(null) }
        var urlProfileImport by urlProfileImportState
        // Text of the imported .ovpn file. Only a new profile's save uses it.
        val urlProfileContentState = remember { mutableStateOf("") }
        var urlProfileContent by urlProfileContentState
        val urlProfileNameState = remember { mutableStateOf("") }
        var urlProfileName by urlProfileNameState
        val urlProfileUserState = remember { mutableStateOf("") }
        var urlProfileUser by urlProfileUserState
        val urlProfilePassState = remember { mutableStateOf("") }
        var urlProfilePass by urlProfilePassState
        // Starts true, and every import sets it to true again.
        val urlProfileHasCredentialsState = remember { mutableStateOf(true) }
        var urlProfileHasCredentials by urlProfileHasCredentialsState
        // Decides whether the credential fields are shown. Import sets it from
        // ManualProfileManager.requiresAuth, and editing sets it from the profile.
        val urlProfileRequiresAuthState = remember { mutableStateOf(false) }
        var urlProfileRequiresAuth by urlProfileRequiresAuthState
        // A non-null id shows the delete confirmation dialog for that profile.
        var confirmDeleteProfileId by remember { mutableStateOf<String?>(null) }

        // Selector de archivo .ovpn: en TV con ACTION_OPEN_DOCUMENT, en teléfono con GetContent
        val tvFilePickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onOvpnResultPicked(activity, urlProfileContentState, urlProfileRequiresAuthState, urlProfileNameState, urlProfileUserState,
                urlProfilePassState, urlProfileHasCredentialsState, urlProfileImportState, showUrlProfileDialogState, result)
        }

        // Phone path. Both launchers fill the profile fields through importOvpnUri.
        val filePickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            importOvpnUri(activity, urlProfileContentState, urlProfileRequiresAuthState, urlProfileNameState, urlProfileUserState,
                urlProfilePassState, urlProfileHasCredentialsState, urlProfileImportState, showUrlProfileDialogState, uri)
        }

        // Apps instaladas — se cargan una sola vez
        val installedApps = remember {
            // Only packages with a launch intent are listed. A missing label falls back to the
            // package name. The sort is case-sensitive String order, so uppercase labels come
            // before lowercase ones.
            val pm = activity.packageManager
            // From API 30, this list holds only the packages the platform's package visibility
            // rules let this app see.
            pm.getInstalledPackages(PackageManager.GET_META_DATA)
                .filter { pm.getLaunchIntentForPackage(it.packageName) != null }
                .map { pkg ->
                    AppInfo(
                        packageName = pkg.packageName,
                        label = pkg.applicationInfo?.loadLabel(pm)?.toString() ?: pkg.packageName,
                        icon = pkg.applicationInfo?.loadIcon(pm)
                    )
                }.sortedBy { it.label }
        }

        // Local palette. The dialogs use some of these colors directly, and the rest are passed to
        // PhoneConfigScreen as positional arguments.
        val Background = Color(0xFF0E0B22)
        val SurfaceBg = Color(0xFF17143A)
        val CardBg = Color(0xFF201C4A)
        val Border = Color(0xFF2E2A60)
        val Accent = Color(0xFF6C5CE7)
        val AccentSoft = Color(0xFF6C5CE7).copy(alpha = 0.18f)
        val TextPrimary = Color(0xFFDDD9FF)
        val TextSecondary = Color(0xFF7B77A8)
        val AccentLight = Color(0xFFC4BAFF)

        // Pasos según el fabricante para que la VPN arranque tras un reinicio
        if (showPermApproval) {
            // Manufacturer names are matched as lowercase substrings, and the first true branch
            // wins. TV is checked first, so a TV always gets the single step whatever its maker.
            val mfr = Build.MANUFACTURER.lowercase()
            val isXiaomi = mfr.contains("xiaomi") || mfr.contains("redmi")
            val isSamsung = mfr.contains("samsung")
            val isHuawei = mfr.contains("huawei") || mfr.contains("honor")
            // Example: MANUFACTURER "OnePlus" lowercases to "oneplus" and gets the isOppo steps.
            // "Redmi" gets the isXiaomi steps.
            val isOppo = mfr.contains("oppo") || mfr.contains("realme") || mfr.contains("oneplus")

            val stepsText = when {
                selectedIsTv -> listOf(
                    "Aceptá el permiso VPN que aparecerá a continuación."
                )
                isXiaomi -> listOf(
                    "1. Ajustes → Aplicaciones → Rennenix → Inicio automático → Activar",
                    "2. Ajustes → Batería → Ahorro de batería → Rennenix → Sin restricciones",
                    "3. Ajustes → VPN → Rennenix → VPN siempre activa"
                )
                isSamsung -> listOf(
                    "1. Ajustes → Aplicaciones → Rennenix → Batería → Sin restricciones",
                    "2. Ajustes → Mantenimiento dispositivo → Batería → Aplicaciones sin dormir → Agregar Rennenix",
                    "3. Ajustes → Conexiones → Más ajustes → VPN → Rennenix → VPN siempre activa"
                )
                isHuawei -> listOf(
                    "1. Ajustes → Aplicaciones → Rennenix → Inicio → Activar inicio automático",
                    "2. Ajustes → Batería → Inicio de aplicaciones → Rennenix → Manual → Activar todo",
                    "3. Ajustes → VPN → Rennenix → VPN siempre activa"
                )
                isOppo -> listOf(
                    "1. Ajustes → Administración de aplicaciones → Rennenix → Ahorro de energía → No restringir",
                    "2. Ajustes → Batería → Optimización de batería → Rennenix → No optimizar",
                    "3. Ajustes → VPN → Rennenix → VPN siempre activa"
                )
                else -> listOf(
                    "1. Ajustes → Aplicaciones → Rennenix → Batería → Sin restricciones",
                    "2. Ajustes → VPN → Rennenix → VPN siempre activa"
                )
            }

            // Dismissing the dialog leaves bootConnect unchanged, so boot connect stays off.
            Dialog(onDismissRequest = { showPermApproval = false }) {
                Surface(shape = RoundedCornerShape(16.dp)) {
                    Column(modifier = Modifier.padding(24.dp, 20.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp)) {
                        Text("Configuración de permisos", fontWeight = FontWeight.Bold, fontSize = 17.sp)
                        Text("Para que Rennenix funcione correctamente tras un reinicio, completá estos pasos:",
                            fontSize = 13.sp)
                        // Each step is its own Text. The TV list has a single line, which is why
                        // it is not numbered.
                        stepsText.forEach { step ->
                            Text(step, fontSize = 13.sp, lineHeight = 18.sp)
                        }
                        Button(onClick = {
                            showPermApproval = false
                            if (selectedIsTv) {
                                // With VPN consent already granted, boot connect is enabled
                                // directly. Otherwise the consent screen is launched, and boot
                                // connect turns on only when the user accepts it.
                                activity.requestVpnPerm { bootConnect = true }
                            } else {
                                // On a phone, boot connect turns on only after the user confirms
                                // the steps.
                                bootConnect = true
                            }
                        }, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(8.dp)) {
                            Text("OK", fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }

        if (showUrlProfileDialog) {
            // Dismissing saves nothing and drops the edit target.
            Dialog(onDismissRequest = {
                showUrlProfileDialog = false
                urlProfileImport = null
            }) {
                Surface(shape = RoundedCornerShape(16.dp), border = BorderStroke(1.dp, Border)) {
                    Column(modifier = Modifier.padding(24.dp, 20.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        // A null edit target means the profile is new, which picks the title.
                        Text(if (urlProfileImport == null) "Nuevo perfil" else "Editar perfil",
                            color = TextPrimary, fontWeight = FontWeight.Bold, fontSize = 17.sp)
                        OutlinedTextField(
                            value = urlProfileName,
                            onValueChange = { urlProfileName = it },
                            label = { Text("Nombre", color = TextSecondary) },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth()
                        )
                        // Credential fields appear only for profiles that require auth. When they
                        // are hidden, whatever the fields hold is still saved if
                        // urlProfileHasCredentials is true.
                        if (urlProfileRequiresAuth) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // Unchecking only hides the fields. Their text stays, but the save
                                // then stores "" for both.
                                Checkbox(checked = urlProfileHasCredentials,
                                    onCheckedChange = { urlProfileHasCredentials = it })
                                Text("Guardar usuario y contraseña", color = TextPrimary, fontSize = 13.sp)
                            }
                            if (urlProfileHasCredentials) {
                                OutlinedTextField(
                                    value = urlProfileUser,
                                    onValueChange = { urlProfileUser = it },
                                    label = { Text("Usuario", color = TextSecondary) },
                                    singleLine = true,
                                    modifier = Modifier.fillMaxWidth()
                                )
                                OutlinedTextField(
                                    value = urlProfilePass,
                                    onValueChange = { urlProfilePass = it },
                                    label = { Text("Contraseña", color = TextSecondary) },
                                    singleLine = true,
                                    visualTransformation = PasswordVisualTransformation(),
                                    modifier = Modifier.fillMaxWidth()
                                )
                            }
                        }
                        // Editing keeps the existing id and .ovpn content, because
                        // urlProfileContent is "" while editing. A new profile gets a random UUID.
                        // An empty name becomes "Mi perfil". An unchecked box stores empty
                        // credentials.
                        Button(onClick = {
                            // Al editar se conserva el contenido .ovpn del perfil existente
                            val editing = urlProfileImport
                            val profile = ManualProfile(
                                id = editing?.id ?: UUID.randomUUID().toString(),
                                name = urlProfileName.ifEmpty { "Mi perfil" },
                                ovpnContent = editing?.ovpnContent ?: urlProfileContent,
                                username = if (urlProfileHasCredentials) urlProfileUser else "",
                                password = if (urlProfileHasCredentials) urlProfilePass else ""
                            )
                            ManualProfileManager.saveProfile(activity, profile)
                            manualProfiles = ManualProfileManager.getProfiles(activity)
                            selectedManualId = profile.id
                            showUrlProfileDialog = false
                            urlProfileImport = null
                        }, modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(containerColor = Accent),
                            shape = RoundedCornerShape(8.dp)) {
                            // The onClick also reloads the list from storage and makes the saved
                            // profile the selected one, so saving an edit or an import both select
                            // that profile.
                            Text("Guardar", color = Color.White, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }

        // Copied to a local val so it is smart-cast to non-null and the delete uses the id that
        // opened this dialog.
        val deleteId = confirmDeleteProfileId
        if (deleteId != null) {
            Dialog(onDismissRequest = { confirmDeleteProfileId = null }) {
                Surface(shape = RoundedCornerShape(16.dp), border = BorderStroke(1.dp, Border)) {
                    Column(modifier = Modifier.padding(24.dp, 20.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp)) {
                        Text("¿Eliminar perfil?", color = TextPrimary, fontWeight = FontWeight.Bold, fontSize = 17.sp)
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Closing the dialog only clears the id, and nothing is deleted.
                            Button(onClick = { confirmDeleteProfileId = null }, modifier = Modifier.weight(1f),
                                shape = RoundedCornerShape(8.dp)) {
                                Text("No", color = TextSecondary)
                            }
                            // Deletes by the captured deleteId and reloads the list. The selection
                            // is cleared only when it pointed at the deleted profile. Example:
                            // deleting "b" while "a" is selected keeps "a".
                            Button(onClick = {
                                ManualProfileManager.deleteProfile(activity, deleteId)
                                manualProfiles = ManualProfileManager.getProfiles(activity)
                                if (selectedManualId == deleteId) selectedManualId = ""
                                confirmDeleteProfileId = null
                            }, modifier = Modifier.weight(1f), shape = RoundedCornerShape(8.dp)) {
                                Text("Sí", color = TextPrimary, fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                }
            }
        }

        if (expandedCountry) {
            Dialog(onDismissRequest = { expandedCountry = false }) {
                Surface(shape = RoundedCornerShape(16.dp), border = BorderStroke(1.dp, Border)) {
                    Column(modifier = Modifier.padding(20.dp).verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Each entry is destructured into a code and a name, and both are turned
                        // into strings. The code is what selectedCountry and the "country"
                        // preference hold.
                        activity.countries.forEach { (code, name) ->
                            val countryCode = code.toString()
                            val selected = countryCode == selectedCountry
                            Text(
                                text = name.toString(),
                                color = if (selected) AccentLight else TextPrimary,
                                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                                modifier = Modifier.fillMaxWidth().clickable {
                                    // Only the state changes. The preference is written when
                                    // saveAndExit runs.
                                    selectedCountry = countryCode
                                    // The previous test result belonged to the old country.
                                    testResult = ""
                                    expandedCountry = false
                                }.padding(12.dp)
                            )
                        }
                        Button(onClick = { expandedCountry = false }, modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(containerColor = Accent),
                            shape = RoundedCornerShape(8.dp)) {
                            Text("Cerrar", color = Color.White)
                        }
                    }
                }
            }
        }

        if (showSvDropdown) {
            val context = LocalContext.current
            // The remember lives inside the if, so the asset list is read again each time the
            // dialog opens. The names are sorted and ".ovpn" is removed. A missing folder or an
            // error gives an empty list, and the selection is stored without the extension.
            val svFiles = remember {
                var files: List<String> = emptyList()
                try {
                    val names = context.assets.list("salvavida")
                    if (names != null) {
                        // Sorting happens on the full file names before the suffix is removed.
                        // Example: ["Mexico-2.ovpn", "Canada.ovpn"] becomes ["Canada",
                        // "Mexico-2"].
                        files = names.sorted().map { it.removeSuffix(".ovpn") }
                    }
                } catch (e: Exception) {}
                files
            }
            Dialog(onDismissRequest = { showSvDropdown = false }) {
                Surface(shape = RoundedCornerShape(16.dp), border = BorderStroke(1.dp, Border)) {
                    Column(modifier = Modifier.padding(20.dp).verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Each row shows svFlag's emoji before the name. The highlighted row is
                        // the one equal to the stored selection.
                        svFiles.forEach { name ->
                            val selected = name == selectedSavedSalva
                            Text(
                                text = "${svFlag(name)} $name",
                                color = if (selected) AccentLight else TextPrimary,
                                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                                modifier = Modifier.fillMaxWidth().clickable {
                                    // Stores the name without the extension, which saveAndExit
                                    // writes as salvavida_selected.
                                    selectedSavedSalva = name
                                    showSvDropdown = false
                                }.padding(12.dp)
                            )
                        }
                        Button(onClick = { showSvDropdown = false }, modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(containerColor = Accent),
                            shape = RoundedCornerShape(8.dp)) {
                            Text("Cerrar", color = Color.White)
                        }
                    }
                }
            }
        }

        if (expandedApp) {
            Dialog(onDismissRequest = { expandedApp = false }) {
                Surface(shape = RoundedCornerShape(16.dp), border = BorderStroke(1.dp, Border)) {
                    Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // weight with fill = false lets the list shrink to fit its content, yet
                        // never push the Close button off-screen.
                        LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
                            // A row is highlighted only in per-app mode. With allApps true, no row
                            // is.
                            items(installedApps) { app ->
                                val selected = !allApps && app.packageName == targetApp
                                Text(
                                    text = app.label,
                                    color = if (selected) AccentLight else TextPrimary,
                                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                                    modifier = Modifier.fillMaxWidth().clickable {
                                        // allApps was already turned off when the dialog opened.
                                        // Closing without picking keeps per-app mode with the
                                        // previous targetApp, which can be "".
                                        targetApp = app.packageName
                                        expandedApp = false
                                    }.padding(12.dp)
                                )
                            }
                        }
                        // Closing without a pick keeps per-app mode. If targetApp is still "",
                        // saveAndExit stores "" for it.
                        Button(onClick = { expandedApp = false }, modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(containerColor = Accent),
                            shape = RoundedCornerShape(8.dp)) {
                            Text("Cerrar", color = Color.White)
                        }
                    }
                }
            }
        }

        // The arguments are positional, so their order must match PhoneConfigScreen's parameter
        // list. Most values are followed by the callback that changes them.
        PhoneConfigScreen(
            activity.countries,
            selectedCountry,
            { expandedCountry = true },
            allApps,
            {
                // Going back to all apps also clears the chosen target.
                allApps = true
                targetApp = ""
            },
            {
                // The dialog opens and per-app mode turns on at once, before any app is chosen.
                expandedApp = true
                allApps = false
            },
            targetApp,
            installedApps,
            useTimer,
            { enabled ->
                useTimer = enabled
                // The timer and boot connect exclude each other. Turning either one on turns the
                // other off.
                if (enabled) bootConnect = false
            },
            bootConnect,
            { enabled ->
                if (enabled) {
                    // The timer is turned off first, so the two are never both on, even while the
                    // steps dialog is still open and boot connect is not yet set.
                    useTimer = false
                    // A phone always shows the setup steps before enabling. A TV shows them only
                    // when VPN consent is still missing, and otherwise enables at once.
                    if (VpnService.prepare(activity) == null) {
                        if (!selectedIsTv) {
                            showPermApproval = true
                        } else {
                            bootConnect = true
                        }
                    } else {
                        // Consent is missing, so both phone and TV get the dialog. On a TV, its OK
                        // button then asks for consent.
                        showPermApproval = true
                    }
                } else {
                    // Turning boot connect off never changes the timer.
                    bootConnect = false
                }
            },
            bootToggleFR,
            timerSeconds,
            { timerSeconds = it },
            selectedIsTv,
            { selectedIsTv = it },
            testResult,
            isTesting,
            {
                // isTesting is set and the old result cleared before the launch, so the screen
                // changes at once. The downloader receives the State objects and writes its
                // outcome into them.
                isTesting = true
                testResult = ""
                // lifecycleScope is cancelled when the activity is destroyed, which stops a test
                // that is still running.
                activity.lifecycleScope.launch {
                    ConfigProfileDownloader(activity, selectedCountryState, connectionModeState, testResultState, isTestingState).download()
                }
            },
            connectionMode,
            { connectionMode = it },
            isSaving,
            {
                // allApps is passed as targetEmpty, so in all-apps mode "" is saved even if
                // targetApp still holds a package name.
                saveAndExit(prefs, activity, selectedCountry, connectionMode, allApps, targetApp,
                    useTimer, timerSeconds, bootConnect, selectedIsTv,
                    vpnMode, selectedSavedSalva, selectedManualId)
            },
            Background,
            SurfaceBg,
            CardBg,
            Accent,
            Color(0xFF3D1A8F),
            AccentLight,
            TextPrimary,
            TextSecondary,
            Border,
            vpnMode,
            { vpnMode = it },
            manualProfiles,
            selectedManualId,
            { selectedManualId = it.id },
            {
                // The picker follows the TV toggle as currently set on screen, not the saved is_tv
                // value.
                launchFilePicker(tvFilePickerLauncher, filePickerLauncher, selectedIsTvState)
            },
            { profile ->
                urlProfileImport = profile
                // Emptied while editing, because the save keeps the stored profile's content.
                urlProfileContent = ""
                // Edit mode: the fields are filled from the stored profile, and the non-null
                // urlProfileImport makes Save keep its id and content.
                urlProfileName = profile.name
                urlProfileUser = profile.username
                urlProfilePass = profile.password
                // The credentials box starts checked only when a username is stored.
                urlProfileHasCredentials = profile.username.isNotEmpty()
                // Edit mode takes requiresAuth from the stored profile instead of parsing the
                // content again.
                urlProfileRequiresAuth = profile.requiresAuth
                showUrlProfileDialog = true
            },
            { profile -> confirmDeleteProfileId = profile.id },
            selectedSavedSalva,
            { showSvDropdown = true }
        )
    }

    companion object {
        // Static entry points for the Java glue: the state setters and handlers of this screen and
        // of its profile dialog.
        @JvmStatic fun updateTextField(state: MutableState<String>, text: String) { state.value = text }
        /**
         * Each of these helpers is a single write into the state it is given, with no checks and
         * no preference access.
         */
        @JvmStatic fun updateSearchText(state: MutableState<String>, text: String) { state.value = text }
        @JvmStatic fun setProfileId(state: MutableState<String>, id: String) { state.value = id }
        @JvmStatic fun updateCountryText(state: MutableState<String>, text: String) { state.value = text }
        @JvmStatic fun setFlag(state: MutableState<Boolean>, flag: Boolean) { state.value = flag }
        @JvmStatic fun enableFlag(state: MutableState<Boolean>) { state.value = true }
        @JvmStatic fun clearDialogFlag(state: MutableState<Boolean>) { state.value = false }
        @JvmStatic fun clearSelectedId(state: MutableState<String?>) { state.value = null }
        @JvmStatic fun resetTimerFlag(state: MutableState<Boolean>) { state.value = false }
        @JvmStatic fun dismissState(state: MutableState<Boolean>) { state.value = false }
        @JvmStatic fun dismissDialog(state: MutableState<Boolean>) { state.value = false }
        @JvmStatic fun setTimerFlagTrue(state: MutableState<Boolean>) { state.value = true }
        @JvmStatic fun setTimerSeconds(timerSeconds: MutableIntState, seconds: Int) { timerSeconds.intValue = seconds }
        /**
         * Same rule as the timer toggle in invoke: enabling the timer clears boot connect, and
         * disabling it leaves boot connect unchanged.
         */
        @JvmStatic fun onToggleExclusive(useTimer: MutableState<Boolean>, bootConnect: MutableState<Boolean>, enabled: Boolean) {
            useTimer.value = enabled
            if (enabled) bootConnect.value = false
        }
        /**
         * Same effect as dismissing the profile dialog: it hides the dialog and drops the edit
         * target, and nothing is saved.
         */
        @JvmStatic fun closeProfileDialog(showUrlProfileDialog: MutableState<Boolean>, urlProfileImport: MutableState<ManualProfile?>) {
            showUrlProfileDialog.value = false
            urlProfileImport.value = null
        }
        /**
         * The edit target is cleared before the dialog is shown, so it opens as a new profile. The
         * name, credentials and content keep whatever they held.
         */
        @JvmStatic fun startNewProfile(showUrlProfileDialog: MutableState<Boolean>, urlProfileImport: MutableState<ManualProfile?>) {
            urlProfileImport.value = null
            showUrlProfileDialog.value = true
        }
        /**
         * Hides the dialog and then sets the given flag, in that order.
         */
        @JvmStatic fun confirmDialog(showDialog: MutableState<Boolean>, flag: MutableState<Boolean>) {
            showDialog.value = false
            flag.value = true
        }
        @JvmStatic fun onNameChanged(state: MutableState<String>, text: String) { state.value = text }
        @JvmStatic fun onUserChanged(state: MutableState<String>, text: String) { state.value = text }
        @JvmStatic fun onPassChanged(state: MutableState<String>, text: String) { state.value = text }
        @JvmStatic fun onSaveCredsChanged(state: MutableState<Boolean>, checked: Boolean) { state.value = checked }
        /**
         * Both focus helpers store only whether the field currently has focus.
         */
        @JvmStatic fun onNameFocusChanged(state: MutableState<Boolean>, focusState: FocusState) { state.value = focusState.isFocused }
        @JvmStatic fun onPassFocusChanged(state: MutableState<Boolean>, focusState: FocusState) { state.value = focusState.isFocused }
        /**
         * Only an alias of closeProfileDialog.
         */
        @JvmStatic fun onCancelImport(showUrlProfileDialog: MutableState<Boolean>, urlProfileImport: MutableState<ManualProfile?>) =
            closeProfileDialog(showUrlProfileDialog, urlProfileImport)

        @JvmStatic
        fun launchFilePicker(tvFilePickerLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
                             filePickerLauncher: ManagedActivityResultLauncher<String, Uri?>, selectedIsTv: MutableState<Boolean>) {
            if (selectedIsTv.value) {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "*/*"
                tvFilePickerLauncher.launch(intent)
            } else {
                filePickerLauncher.launch("*/*")
            }
        }

        /** The TV picker's result: the picked document goes through importOvpnUri like the phone's. */
        @JvmStatic
        fun onOvpnResultPicked(activity: ConfigActivity, urlProfileContentState: MutableState<String>, urlProfileRequiresAuthState: MutableState<Boolean>,
                               urlProfileNameState: MutableState<String>, urlProfileUserState: MutableState<String>, urlProfilePassState: MutableState<String>,
                               urlProfileHasCredentialsState: MutableState<Boolean>, urlProfileImportState: MutableState<ManualProfile?>,
                               showUrlProfileDialogState: MutableState<Boolean>, result: ActivityResult) {
            // Any other result code, such as a cancel, is ignored and no state changes.
            if (result.resultCode == Activity.RESULT_OK) {
                // data can be null even with RESULT_OK, in which case nothing happens.
                val uri = result.data?.data
                importOvpnUri(activity, urlProfileContentState, urlProfileRequiresAuthState, urlProfileNameState, urlProfileUserState,
                    urlProfilePassState, urlProfileHasCredentialsState, urlProfileImportState, showUrlProfileDialogState, uri)
            }
        }

        /** Reads a picked .ovpn file and opens the profile dialog on it, as a new profile. */
        @JvmStatic
        fun importOvpnUri(activity: ConfigActivity, urlProfileContentState: MutableState<String>, urlProfileRequiresAuthState: MutableState<Boolean>,
                          urlProfileNameState: MutableState<String>, urlProfileUserState: MutableState<String>, urlProfilePassState: MutableState<String>,
                          urlProfileHasCredentialsState: MutableState<Boolean>, urlProfileImportState: MutableState<ManualProfile?>,
                          showUrlProfileDialogState: MutableState<Boolean>, uri: Uri?) {
            // These are delegates over the passed states, so each assignment below writes straight
            // into the caller's MutableState.
            var urlProfileContent by urlProfileContentState
            var urlProfileRequiresAuth by urlProfileRequiresAuthState
            var urlProfileName by urlProfileNameState
            var urlProfileUser by urlProfileUserState
            var urlProfilePass by urlProfilePassState
            var urlProfileHasCredentials by urlProfileHasCredentialsState
            var urlProfileImport by urlProfileImportState
            var showUrlProfileDialog by showUrlProfileDialogState
            // A null uri, from a cancelled GetContent or from a result without data, changes
            // nothing.
            if (uri != null) {
                try {
                    // Any read failure is swallowed and the dialog is not opened. If
                    // openInputStream returns null, content is "" and is ignored the same way
                    // as an empty file.
                    val stream = activity.contentResolver.openInputStream(uri)
                    val content = stream?.bufferedReader(Charsets.UTF_8)?.readText() ?: ""
                    stream?.close()
                    if (content.isNotEmpty()) {
                        urlProfileContent = content
                        // ManualProfileManager.requiresAuth decides from the file text whether the
                        // credential fields are shown.
                        urlProfileRequiresAuth = ManualProfileManager.requiresAuth(content)
                        // The display name comes from the last URI segment. Text up to the
                        // last "/" and then up to the last "%2F" is cut, and ".ovpn" is
                        // dropped. Example: "Download/home.ovpn" gives "home". A null segment
                        // gives "Mi perfil".
                        urlProfileName = uri.lastPathSegment
                            ?.substringAfterLast("/")?.substringAfterLast("%2F")?.removeSuffix(".ovpn")
                            ?: "Mi perfil"
                        // Clears fields left from an earlier dialog. A null urlProfileImport
                        // marks the profile as new.
                        urlProfileUser = ""
                        urlProfilePass = ""
                        // A new import starts with the credentials box checked, whatever the
                        // previous dialog left.
                        urlProfileHasCredentials = true
                        urlProfileImport = null
                        // The dialog is shown last, after every field holds the imported values.
                        showUrlProfileDialog = true
                    }
                } catch (e: Exception) {}
            }
        }
    }
}
