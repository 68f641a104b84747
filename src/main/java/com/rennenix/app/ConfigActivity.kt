/*
 * Hosts the configuration screen: on creation it sets flags in the "rennenix" preferences, calls
 * VpnManager.disconnect, stops VpnTimerService and shows ConfigScreen. requestVpnPerm runs its
 * callback at once if no permission intent is needed; otherwise it stores the callback and
 * launches the intent, and handleActivityResult runs it only on RESULT_OK, then clears it.
 */
package com.rennenix.app

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

class ConfigActivity : ComponentActivity() {
    /**
     * Holds at most one pending callback, so a second request made before the result arrives
     * replaces the first.
     */
    private var onVpnGranted: (() -> Unit)? = null

    val countries: List<Pair<String, String>> = listOf(

        Pair("JP", "🇯🇵 Japón"),
        Pair("KR", "🇰🇷 Corea"),
        Pair("TH", "🇹🇭 Tailandia"),
        Pair("VN", "🇻🇳 Vietnam"),
        Pair("RU", "🇷🇺 Rusia"),
        Pair("CA", "🇨🇦 Canadá")
    )

    /**
     * Created as a field so registration happens before the activity starts, which
     * registerForActivityResult requires.
     */
    private val vpnPermLauncher: ActivityResultLauncher<Intent> =
       registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult -> handleActivityResult(this, result) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val prefs = getSharedPreferences("rennenix", Context.MODE_PRIVATE)
        prefs.edit().putBoolean("from_config", true).apply()

        // The saved value wins once it exists; the leanback check only supplies the first-run
        // default, and writing it back pins it.
        val isTV = prefs.getBoolean("is_tv", packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK))
        prefs.edit().putBoolean("is_tv", isTV).apply()

        VpnManager.disconnect(this)
        // Any exception from stopService is swallowed so the screen still opens.
        try { stopService(Intent(this, VpnTimerService::class.java)) } catch (_: Exception) {}

        setContent {
            ConfigScreen(prefs, this@ConfigActivity, isTV).invoke()
        }
    }

    fun requestVpnPerm(onGranted: () -> Unit) {
        // A null intent means the VPN permission is already granted
        val intent = VpnService.prepare(this)
        if (intent == null) {
            onGranted()
        } else {
            onVpnGranted = onGranted
            vpnPermLauncher.launch(intent)
        }
    }

    companion object {
        @JvmStatic
        fun handleActivityResult(activity: ConfigActivity, result: ActivityResult) = with(activity) {
            // Any other result code drops the callback, and clearing it either way stops a stale
            // callback from firing later.
            if (result.resultCode == RESULT_OK) onVpnGranted?.invoke()
            onVpnGranted = null
        }
    }
}
