/*
 * Foreground service that counts down a VPN session and updates its notification each second. On
 * expiry it disconnects the VPN, broadcasts TIMER_FINISHED and then ends the app's tasks and
 * process.
 */
package com.rennenix.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import androidx.core.app.NotificationCompat

class VpnTimerService : Service() {

    private val CHANNEL_ID = "rennenix_timer"
    private val NOTIF_ID   = 42
    private var countDownTimer: CountDownTimer? = null
    private lateinit var notifManager: NotificationManager

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing extra or a null intent both give 30 seconds; the Long multiplication keeps
        // large values from overflowing Int.
        val seconds = intent?.getIntExtra("timer_seconds", 30) ?: 30
        val millis  = seconds * 1000L

        notifManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        createNotificationChannel()
        showNotification("Desconexion en ${formatTime(seconds)}")

        // A new start replaces the running countdown.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisLeft: Long) {
                // Integer division truncates, e.g. 29 980 ms left shows 29s.
                val secs = (millisLeft / 1000).toInt()
                showNotification("Rennenix — desconexion en ${formatTime(secs)}")
            }
            override fun onFinish() {
                // 1. Desconectar VPN
                VpnManager.disconnect(applicationContext)
                // 2. Avisar y destruir actividades
                sendBroadcast(android.content.Intent("com.rennenix.app.TIMER_FINISHED"))
                // Killing is delayed 500 ms after the broadcast and runs on the main looper.
                android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                    finishTasksAndKill(this@VpnTimerService)
                }, 500)
            }
        }.start()

        // The system will not recreate the service with a null intent if it kills it.
        return START_NOT_STICKY
    }

    /**
     * Cancelling here stops ticks from posting notifications after the service is gone.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val ch = NotificationChannel(CHANNEL_ID, "Temporizador", NotificationManager.IMPORTANCE_LOW)
            notifManager.createNotificationChannel(ch)
        }
    }

    private fun showNotification(text: String) {
        val title = "Rennenix VPN"
        val contentText = text

        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(contentText)
                .setSmallIcon(R.drawable.rennenix_icon)
                .setOngoing(true)
                .setOnlyAlertOnce(true)

        val notif = builder.build()

        // startForeground is repeated on every update with the same id, so each call replaces the
        // single notification; setOnlyAlertOnce keeps the updates silent.
        startForeground(NOTIF_ID, notif)
        notifManager.notify(NOTIF_ID, notif)
    }

    private fun formatTime(seconds: Int): String {
        val m = seconds / 60
        val s = seconds % 60
        // Examples: 90 gives 1m 30s, 60 gives 1m 0s, 45 gives 45s.
        return if (seconds >= 60) "${m}m ${s}s" else "${seconds}s"
    }

    companion object {
        @JvmStatic
        fun finishTasksAndKill(svc: android.app.Service) {
            val am = svc.getSystemService(android.app.ActivityManager::class.java)
            if (am != null) {
                // Every app task is finished and removed before the process kills itself.
                am.appTasks?.forEach { at -> at.finishAndRemoveTask() }
            }
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }
}
