/*
 * Starts BootService after the device boots, but only when the boot_connect flag is set; other
 * actions are ignored.
 */
package com.rennenix.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

class RennenixBootReceiver : BroadcastReceiver() {

    override fun onReceive(ctx: Context, intent: Intent) {
        val action = intent.action ?: return
        if (action != Intent.ACTION_BOOT_COMPLETED &&
            action != Intent.ACTION_LOCKED_BOOT_COMPLETED) return

        // On Android 7.0 and later the flag is read from device-protected storage, which is
        // readable at locked boot before the user unlocks.
        val prefs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            ctx.createDeviceProtectedStorageContext()
                .getSharedPreferences("rennenix", Context.MODE_PRIVATE)
        else
            ctx.getSharedPreferences("rennenix", Context.MODE_PRIVATE)

        if (!prefs.getBoolean("boot_connect", false)) return

        Log.d("BootReceiver", "Boot detectado ($action) — lanzando BootService")

        val svc = Intent(ctx, BootService::class.java)
        // Android 8.0 and later restrict background service starts, so a foreground start is
        // requested there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ctx.startForegroundService(svc)
        else
            ctx.startService(svc)
    }
}
