/*
 * Foreground service that starts the VPN once the device user is unlocked. onStartCommand shows a
 * minimal notification, then either waits for USER_UNLOCKED or, if already unlocked, runs
 * connectVpn two seconds later. connectVpn reads the mode from the "rennenix" preferences: manual
 * mode reloads a stored profile by id, and auto mode connects from saved profiles, downloading
 * them first when there are none.
 */
package com.rennenix.app

import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.UserManager
import android.util.Log
import androidx.core.app.NotificationCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BootService : Service() {

    private var unlockReceiver: BroadcastReceiver? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // Channels exist only from API 26; below that NotificationCompat ignores the "boot_ch" id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = AndroidHelpers.createBootChannel()
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }

        val notification = NotificationCompat.Builder(this, "boot_ch")
            .setContentTitle("Rennenix VPN")
            .setContentText("Esperando desbloqueo...")
            .setSmallIcon(R.drawable.rennenix_icon)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .build()

        // A service started with startForegroundService must make this call soon after it starts;
        // 99 is the notification id.
        startForeground(99, notification)

        Log.d("BootService", "Esperando USER_UNLOCKED para conectar")

        val um = getSystemService(Context.USER_SERVICE) as UserManager
        // Before API 24 there is no locked-user state, so the else branch connects directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !um.isUserUnlocked) {
            Log.d("BootService", "Esperando USER_UNLOCKED para conectar")
            unlockReceiver = object : BroadcastReceiver() {
                override fun onReceive(ctx: Context, i: Intent) {
                    if (i.action != Intent.ACTION_USER_UNLOCKED) return
                    Log.d("BootService", "Usuario desbloqueado — conectando VPN")
                    Handler(Looper.getMainLooper()).postDelayed({ connectVpn() }, 2000)
                }
            }
            registerReceiver(unlockReceiver, IntentFilter(Intent.ACTION_USER_UNLOCKED))
        } else {
            Log.d("BootService", "Usuario ya desbloqueado — conectando VPN")
            Handler(Looper.getMainLooper()).postDelayed({ connectVpn() }, 2000)
        }

        // If the process is killed, the system does not recreate the service.
        return START_NOT_STICKY
    }

    private fun connectVpn() {
        try {
            val prefs = getSharedPreferences("rennenix", Context.MODE_PRIVATE)
            // Missing keys fall back to auto mode, an empty profile id and country JP.
            val mode = prefs.getString("vpn_mode", "auto") ?: "auto"
            val profileId = prefs.getString("manual_profile_id", "") ?: ""
            val country = prefs.getString("country", "JP") ?: "JP"

            if (mode == "manual") {
                // An unknown or empty id matches no profile, and then manual mode connects
                // nothing.
                val profile = ManualProfileManager.getProfiles(this)
                    .firstOrNull { it.id == profileId }
                if (profile != null) {
                    // The current connection is dropped first, and the profile is loaded 1.5
                    // seconds later on an IO coroutine.
                    VpnManager.disconnect(this)
                    Handler(Looper.getMainLooper()).postDelayed({
                        kotlinx.coroutines.GlobalScope.launch(Dispatchers.IO) {
                            VpnGateFetcher.loadManualProfileIntoManager(
                                this@BootService,
                                profile.ovpnContent,
                                profile.username,
                                profile.password
                            )
                        }
                    }, 1500)
                }
            } else {
                // Saved profiles are used directly; otherwise they are downloaded on IO and the
                // connect is posted back to the main thread.
                if (VpnGateFetcher.hasProfiles(this)) {
                    VpnManager.connectBest(this)
                } else {
                    kotlinx.coroutines.GlobalScope.launch(Dispatchers.IO) {
                        try {
                            VpnGateFetcher.downloadProfiles(this@BootService, country, 5, "stable")
                            Handler(Looper.getMainLooper()).post { VpnManager.connectBest(this@BootService) }
                        } catch (e: Exception) {
                            // Download failures are only logged, and no connect is attempted.
                            Log.e("BootService", "Error descargando perfiles: ${e.message}")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Synchronous failures are logged and do not cancel the stop timer below.
            Log.e("BootService", "Error conectando: ${e.message}")
        }

        // Runs after every connectVpn call, even one that failed, so the service stops about 15
        // seconds later while the GlobalScope work keeps running.
        Handler(Looper.getMainLooper()).postDelayed({ stopSelf() }, 15000)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        // A receiver exists only if onStartCommand took the waiting branch.
        unlockReceiver?.let { unregisterReceiver(it) }
    }

    companion object {
        /**
         * Static entry points; connectVpnFromStart and reconnectVpn both run the same connectVpn.
         */
        @JvmStatic fun connectBestVpn(service: BootService) { VpnManager.connectBest(service) }
        @JvmStatic fun stopServiceSelf(service: BootService) = service.stopSelf()
        @JvmStatic fun connectVpnFromStart(service: BootService) = service.connectVpn()
        @JvmStatic fun reconnectVpn(service: BootService) = service.connectVpn()
    }
}
