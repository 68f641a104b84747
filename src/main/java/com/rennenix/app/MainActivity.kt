/*
 * Runs a VPN "jump" screen: Compose collects four StateFlows holding the status text, a VpnState,
 * a stop countdown and a pre-connect countdown, and every step writes to them. At most one
 * coroutine, connectionJob, is tracked at a time; each start, stop or config opening cancels the
 * previous one. startPreCountdown counts five seconds and then calls startConnectionFlow. That
 * flow asks for VPN permission if needed, connects with a profile or server list picked by the
 * saved mode, waits for OpenVPN's connected status, then opens the target app and starts the timer
 * service. onResume reconciles the shown state with VpnManager and decides whether to count down
 * again, and a TIMER_FINISHED broadcast closes the task.
 */
package com.rennenix.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.VpnStatus
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class MainActivity : ComponentActivity() {

    /**
     * Shown by both screens; each stage of the connection flow overwrites it.
     */
    val statusFlow = MutableStateFlow("Iniciando...")
    /**
     * CONNECTING and CONNECTED make both start functions return early, and STOPPED keeps onResume
     * from counting down again.
     */
    val vpnStateFlow = MutableStateFlow(VpnState.IDLE)
    /**
     * Holds either the pre-countdown or the connection coroutine, so cancelling it stops whichever
     * is running.
     */
    private var connectionJob: Job? = null
    private var finishReceiver: BroadcastReceiver? = null

    /**
     * Seconds left on the timer, or -1 when no timer is counting; the screens receive it as
     * stopCount.
     */
    val countdownFlow = MutableStateFlow(-1)
    /**
     * Runs 5 down to 1 during the pre-countdown and is -1 otherwise; the screens receive it as
     * jumpCount.
     */
    val preCountdownFlow = MutableStateFlow(-1)

    /**
     * Registered as a property initializer because registration has to happen before the activity
     * is started; the result is handed to onVpnPermissionResult.
     */
    private val vpnPermissionLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        onVpnPermissionResult(this, result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val prefs = getSharedPreferences("rennenix", MODE_PRIVATE)

        // The TIMER_FINISHED broadcast closes this activity and those below it in the task. The
        // local val shadows the field and is copied into it further down.
        val finishReceiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                finishAffinity()
            }
        }
        // From API 33, registration goes through AndroidHelpers.registerTimerReceiver; older
        // versions use the plain overload, whose lint warning is suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AndroidHelpers.registerTimerReceiver(this, finishReceiver, IntentFilter("com.rennenix.app.TIMER_FINISHED"))
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            registerReceiver(finishReceiver, IntentFilter("com.rennenix.app.TIMER_FINISHED"))
        }
        // This is stored before the early return below, so onDestroy unregisters the receiver even
        // when this activity hands over to ConfigActivity.
        this.finishReceiver = finishReceiver

        // Auto-connect needs both the launch extra and the saved setting, and it runs two seconds
        // later on the main thread.
        if (intent?.getBooleanExtra("boot_connect", false) == true && prefs.getBoolean("boot_connect", false)) {
            Handler(Looper.getMainLooper()).postDelayed({
                startConnectionFlow()
            }, 2000)
        }

        // Without a saved country the configuration screen opens and this activity finishes before
        // any content is set.
        val savedCountry = prefs.getString("country", null)
        if (savedCountry == null) {
            startActivity(Intent(this, ConfigActivity::class.java))
            finish()
            return
        }

        val androidTV = prefs.getBoolean("is_tv", false)

        val launchCount = prefs.getInt("launch_count", 0) + 1
        prefs.edit().putInt("launch_count", launchCount).apply()

        setContent {
            val status by statusFlow.collectAsState()
            // The State object is kept, not just its value, so the toggle callbacks read the state
            // at click time rather than at composition.
            val vpnStateHolder = vpnStateFlow.collectAsState()
            val vpnState by vpnStateHolder
            // Remembered across recompositions and updated by the listener below when the saved
            // country changes.
            val countryState = remember { mutableStateOf(prefs.getString("country", "JP") ?: "JP") }
            val country by countryState
            // These settings are read only while composing and are not observed, so they refresh
            // only when the content recomposes.
            val vpnMode = prefs.getString("vpn_mode", "salvavida") ?: "salvavida"
            val manualId = prefs.getString("manual_profile_id", "") ?: ""
            val salvavidaSelected = prefs.getString("salvavida_selected", "") ?: ""

            // Label for the active choice. For example, mode "auto" with country "JP" shows "JP",
            // and mode "salvavida" with nothing selected shows "Recomendado".
            val activeName = when (vpnMode) {
                "salvavida" -> salvavidaSelected.ifEmpty { "Recomendado" }
                "manual" -> ManualProfileManager.getProfiles(this@MainActivity).firstOrNull { it.id == manualId }?.name ?: "Manual"
                else -> country
            }

            // The Unit key registers the listener once per entry into composition; the onDispose
            // returned by registerCountryListener removes it.
            DisposableEffect(Unit) {
                registerCountryListener(prefs, countryState, this)
            }

            val countdownVal by countdownFlow.collectAsState()
            val preCountdownVal by preCountdownFlow.collectAsState()

            // Both layouts get the same values, and the phone callbacks delegate to the TV ones.
            if (androidTV) {
                TVMainScreen(
                    status = status,
                    vpnState = vpnState,
                    selectedCountry = activeName,
                    stopCount = countdownVal,
                    jumpCount = preCountdownVal,
                    onAction = {
                        toggleVpnTv(this@MainActivity, vpnStateHolder)
                    },
                    onConfig = {
                        openConfigTv(this@MainActivity)
                    }
                )
            } else {
                PhoneMainScreen(
                    status = status,
                    vpnState = vpnState,
                    selectedCountry = activeName,
                    stopCount = countdownVal,
                    jumpCount = preCountdownVal,
                    onAction = {
                        toggleVpnPhone(this@MainActivity, vpnStateHolder)
                    },
                    onConfig = {
                        openConfigPhone(this@MainActivity)
                    }
                )
            }
        }
    }

    override fun onDestroy() {
        finishReceiver?.let { unregisterReceiver(it) }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        val prefs = getSharedPreferences("rennenix", MODE_PRIVATE)

        // Siempre sincronizar con el estado real de la VPN
        val connected = VpnManager.isConnected()
        // Only a mismatch with the real connection changes the state, so IDLE and CONNECTING are
        // left alone while disconnected.
        if (connected && vpnStateFlow.value != VpnState.CONNECTED) {
            vpnStateFlow.value = VpnState.CONNECTED
            statusFlow.value = "Conectado"
        } else if (!connected && vpnStateFlow.value == VpnState.CONNECTED) {
            vpnStateFlow.value = VpnState.STOPPED
            statusFlow.value = "VPN detenida"
        }

        // openConfigTv sets this flag before opening ConfigActivity. Clearing it here means only
        // the first resume after configuration takes this branch.
        val fromConfig = prefs.getBoolean("from_config", false)
        if (fromConfig) {
            prefs.edit().putBoolean("from_config", false).apply()
            // Si boot_connect está activado, conectar VPN
            val bootConnect = prefs.getBoolean("boot_connect", false)
            val target = prefs.getString("target_app", "") ?: ""
            val timer = prefs.getInt("timer_seconds", 0)
            // With boot_connect the VPN connects straight away; otherwise a target app or a timer
            // triggers the five-second pre-countdown.
            if (bootConnect) {
                if (!VpnManager.isConnected()) startConnectionFlow()
            } else if (target.isNotEmpty() || timer > 0) {
                startPreCountdown()
            }
        } else {
            // VpnState has exactly four values, so this branch runs only in IDLE. A resume during
            // a running pre-countdown, which is also IDLE, restarts it from 5.
            if (vpnStateFlow.value != VpnState.CONNECTING && vpnStateFlow.value != VpnState.CONNECTED && vpnStateFlow.value != VpnState.STOPPED) {
                val target = prefs.getString("target_app", "") ?: ""
                val timer = prefs.getInt("timer_seconds", 0)
                if (target.isNotEmpty() || timer > 0) {
                    startPreCountdown()
                } else {
                    vpnStateFlow.value = VpnState.IDLE
                    statusFlow.value = "Toca SALTAR para conectar"
                }
            }
        }
    }

    /**
     * The continuation resumes exactly once. The isActive checks, made under a lock on the
     * continuation, stop the listener on the VPN thread and the timeout from both resuming it,
     * and the listener is removed on success, timeout and cancellation. The timeout still fires
     * after a success but finds the continuation inactive.
     */
    private suspend fun waitForConnection(timeoutSec: Int): Boolean {
        return suspendCancellableCoroutine { cont ->
            val listener = object : VpnStatus.StateListener {
                override fun updateState(state: String, logmessage: String, resid: Int, level: ConnectionStatus, intent: Intent?) {
                    if (level == ConnectionStatus.LEVEL_CONNECTED) synchronized(cont) {
                        if (cont.isActive) {
                            VpnStatus.removeStateListener(this)
                            cont.resume(true)
                        }
                    }
                }
                // Only state levels matter here, so this callback does nothing.
                override fun setConnectedVPN(uuid: String) {}
            }
            VpnStatus.addStateListener(listener)
            lifecycleScope.launch {
                // Multiplying by a Long keeps the product from overflowing Int; for example, 30
                // gives 30000 ms.
                delay(timeoutSec * 1000L)
                synchronized(cont) {
                    if (cont.isActive) {
                        VpnStatus.removeStateListener(listener)
                        cont.resume(false)
                    }
                }
            }
            cont.invokeOnCancellation {
                VpnStatus.removeStateListener(listener)
            }
        }
    }

    fun startConnectionFlow() {
        // Repeated taps or broadcasts while a connection is in progress or up are ignored.
        if (vpnStateFlow.value == VpnState.CONNECTING || vpnStateFlow.value == VpnState.CONNECTED) return
        connectionJob?.cancel()
        connectionJob = lifecycleScope.launch {
            val prefs = getSharedPreferences("rennenix", MODE_PRIVATE)
            val targetPkg = prefs.getString("target_app", "") ?: ""
            val timerSeconds = prefs.getInt("timer_seconds", 0)
            val vpnMode = prefs.getString("vpn_mode", "salvavida") ?: "salvavida"
            val manualId = prefs.getString("manual_profile_id", "") ?: ""
            val salvavidaSelected = prefs.getString("salvavida_selected", "") ?: ""

            // prepare returns an Intent when the user must still consent and null once consent
            // exists. In the first case the job ends without setting CONNECTING, so the guard
            // above lets the permission callback start the flow again.
            val permissionIntent = VpnService.prepare(this@MainActivity)
            if (permissionIntent != null) {
                vpnPermissionLauncher.launch(permissionIntent)
                return@launch
            }

            vpnStateFlow.value = VpnState.CONNECTING

            // Each branch evaluates to whether the connection came up.
            val vpnConnected = when (vpnMode) {
                "salvavida", "manual" -> {
                    val profileContent: String?
                    val profileUser: String
                    val profilePass: String

                    if (vpnMode == "salvavida") {
                        profileContent = try {
                            // Any failure to open or read the asset becomes null and is reported
                            // as a missing profile.
                            assets.open("salvavida/$salvavidaSelected.ovpn").bufferedReader().use { it.readText() }
                        } catch (_: Exception) { null }
                        profileUser = ""
                        profilePass = ""
                    } else {
                        // An unknown id gives null content, and credentials fall back to empty
                        // strings.
                        val profile = ManualProfileManager.getProfiles(this@MainActivity).firstOrNull { it.id == manualId }
                        profileContent = profile?.ovpnContent
                        profileUser = profile?.username ?: ""
                        profilePass = profile?.password ?: ""
                    }
                    if (profileContent == null) {
                        statusFlow.value = "Sin perfil — ve a Configuración"
                        vpnStateFlow.value = VpnState.STOPPED
                        return@launch
                    }
                    statusFlow.value = "Conectando..."
                    // Any previous tunnel is dropped and the flow pauses 1.5 s before the new
                    // profile is loaded on the IO dispatcher.
                    VpnManager.disconnect(this@MainActivity)
                    delay(1500)
                    withContext(kotlinx.coroutines.Dispatchers.IO) {
                        VpnGateFetcher.loadManualProfileIntoManager(this@MainActivity, profileContent, profileUser, profilePass)
                    }
                    waitForConnection(30)
                }
                else -> {
                    // This branch covers every mode other than "salvavida" and "manual", and it
                    // uses the stored server list.
                    if (!VpnGateFetcher.hasProfiles(this@MainActivity)) {
                        statusFlow.value = "Sin servidores — ve a Configuración"
                        vpnStateFlow.value = VpnState.STOPPED
                        return@launch
                    }
                    statusFlow.value = "Buscando servidor..."
                    VpnManager.connectBest(this@MainActivity)
                    delay(2000)

                    statusFlow.value = "Conectando..."
                    var connected = waitForConnection(15)

                    if (!connected) {
                        statusFlow.value = "Actualizando servidores..."
                        val vpnPrefs = getSharedPreferences("rennenix_vpn", MODE_PRIVATE)
                        val cfgPrefs = getSharedPreferences("rennenix", MODE_PRIVATE)
                        val country = cfgPrefs.getString("country", "JP") ?: "JP"
                        val total = vpnPrefs.getInt("ovpn_count_$country", 0)
                        // The loop tries up to total minus one further servers, 12 s each. For
                        // example, ovpn_count_JP = 4 gives three retries, or at most 2 + 15 + 3 ×
                        // 13.5 = 57.5 s in all. A count of 0 or 1 skips the loop.
                        for (attempt in 1 until total) {
                            if (connected) break
                            VpnManager.disconnect(this@MainActivity)
                            delay(1500)
                            VpnManager.connectNext(this@MainActivity)
                            connected = waitForConnection(12)
                        }
                    }
                    connected
                }
            }

            vpnStateFlow.value = when {
                vpnConnected -> VpnState.CONNECTED
                else -> VpnState.STOPPED
            }

            if (!vpnConnected) {
                // Only mode "auto" gets the no-servers message; salvavida, manual and other modes
                // show the generic failure.
                statusFlow.value = if (vpnMode == "auto") "Sin servidores disponibles — intentá de nuevo" else "No se pudo conectar"
                return@launch
            }

            statusFlow.value = "Verificando..."
            delay(1500)
            statusFlow.value = "¡Saltamos!"

            if (targetPkg.isNotEmpty()) {
                // A package with no launch intent is skipped silently, and the timer still starts.
                packageManager.getLaunchIntentForPackage(targetPkg)?.let {
                    startActivity(it)
                }
            }

            if (timerSeconds > 0) {
                val svc = Intent(this@MainActivity, VpnTimerService::class.java)
                    .putExtra("timer_seconds", timerSeconds)
                // On API 26 and up the service is started through
                // AndroidHelpers.startMainForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AndroidHelpers.startMainForegroundService(this@MainActivity, svc)
                } else {
                    startService(svc)
                }
                // The screen counts the timer's seconds down beside the service; a stop cancels
                // this job and clears the countdown.
                try {
                    for (left in timerSeconds downTo 1) {
                        countdownFlow.value = left
                        delay(1000)
                    }
                } finally {
                    countdownFlow.value = -1
                }
            }
        }
    }

    /**
     * The same guard as startConnectionFlow applies. Setting IDLE means a tap during the countdown
     * connects immediately, and that new flow cancels this job.
     */
    fun startPreCountdown() {
        if (vpnStateFlow.value == VpnState.CONNECTING || vpnStateFlow.value == VpnState.CONNECTED) return
        connectionJob?.cancel()
        connectionJob = lifecycleScope.launch {
            vpnStateFlow.value = VpnState.IDLE
            for (i in 5 downTo 1) {
                preCountdownFlow.value = i
                statusFlow.value = "Conectando en ${i}s..."
                delay(1000)
            }
            preCountdownFlow.value = -1
            // startConnectionFlow cancels connectionJob, which is this job after its last
            // suspension, and replaces it with the connection job.
            startConnectionFlow()
        }
    }

    fun stopVpn() {
        // The job is cancelled first so later steps of the flow cannot overwrite STOPPED;
        // cancelling also runs the finally that resets the countdown to -1.
        connectionJob?.cancel()
        connectionJob = null
        stopService(Intent(this, VpnTimerService::class.java))
        VpnManager.disconnect(this)
        vpnStateFlow.value = VpnState.STOPPED
        statusFlow.value = "VPN detenida"
    }


    companion object {
        @JvmStatic
        fun onVpnPermissionResult(activity: MainActivity, result: ActivityResult) {
            // After consent, prepare returns null and the flow proceeds to connect.
            if (result.resultCode == RESULT_OK) {
                activity.startConnectionFlow()
            } else {
                // A refusal counts as a stop, so resuming does not count down and ask again.
                activity.vpnStateFlow.value = VpnState.STOPPED
                activity.statusFlow.value = "No se pudo conectar"
            }
        }

        /**
         * Subject to the same guard, so this does nothing while connecting or connected.
         */
        @JvmStatic fun connectOnBoot(activity: MainActivity) = activity.startConnectionFlow()

        /** Keeps the shown country in step with the saved one while the content is composed. */
        @JvmStatic
        fun registerCountryListener(prefs: SharedPreferences, countryState: MutableState<String>, scope: DisposableEffectScope) = with(scope) {
            // Assigning through this delegate writes countryState, which recomposes the label.
            var country by countryState
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
                if (key == "country") {
                    country = prefs.getString("country", "JP") ?: "JP"
                }
            }
            // The onDispose lambda captures the listener, so it stays referenced for as long as it
            // is registered.
            prefs.registerOnSharedPreferenceChangeListener(listener)
            onDispose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
        }

        @JvmStatic
        fun toggleVpnTv(activity: MainActivity, vpnState: State<VpnState>) = with(activity) {
            // A tap while connecting is ignored. In CONNECTED, including during the timer
            // countdown, it stops everything through stopVpn.
            when (vpnState.value) {
                VpnState.IDLE, VpnState.STOPPED -> startConnectionFlow()
                VpnState.CONNECTING -> {}
                VpnState.CONNECTED -> stopVpn()
            }
        }

        @JvmStatic fun toggleVpnPhone(activity: MainActivity, vpnState: State<VpnState>) = toggleVpnTv(activity, vpnState)

        @JvmStatic
        fun openConfigTv(activity: MainActivity) = with(activity) {
            connectionJob?.cancel()
            connectionJob = null
            getSharedPreferences("rennenix", MODE_PRIVATE).edit().putBoolean("from_config", true).apply()
            startActivity(Intent(activity, ConfigActivity::class.java))
        }

        @JvmStatic fun openConfigPhone(activity: MainActivity) = openConfigTv(activity)
    }
}
