package com.rennenix.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

/**
 * Wraps API-26+ platform calls (notification channels, light colors, foreground services).
 */
public abstract class AndroidHelpers {

    public static NotificationChannel createBackgroundChannel(String name) {
        // IMPORTANCE_MIN = 1
        return new NotificationChannel("openvpn_bg", name, 1);
    }

    public static void disableChannelLights(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static NotificationChannel createStatusChannel(String name) {
        // IMPORTANCE_LOW = 2
        return new NotificationChannel("openvpn_newstat", name, 2);
    }

    public static void setGreyLightColor(NotificationChannel channel) {
        // The value is an ARGB int: -12303292 is 0xFF444444, an opaque grey.
        channel.setLightColor(-12303292);
    }

    public static NotificationChannel createUserRequestChannel(String name) {
        // IMPORTANCE_HIGH = 4
        return new NotificationChannel("openvpn_userreq", name, 4);
    }

    public static void enableChannelVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void enableChannelLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void setBlueLightColor(NotificationChannel channel) {
        // -16776961 is ARGB 0xFF0000FF, an opaque blue.
        channel.setLightColor(-16776961);
    }

    public static void setUserRequestChannelId(Notification.Builder builder) {
        // This id must stay equal to the one created in createUserRequestChannel so the
        // notification is posted to that channel.
        builder.setChannelId("openvpn_userreq");
    }

    /** Creates the timer notification channel with the given channel id. */
    public static NotificationChannel createTimerChannel(String channelId) {
        // IMPORTANCE_LOW = 2
        return new NotificationChannel(channelId, "Rennenix Timer", 2);
    }

    public static NotificationChannel createBootChannel() {
        // IMPORTANCE_MIN = 1
        return new NotificationChannel("boot_ch", "Rennenix Boot", 1);
    }

    public static void setCyanLightColor(NotificationChannel channel) {
        // -16711681 is ARGB 0xFF00FFFF, an opaque cyan.
        channel.setLightColor(-16711681);
    }

    public static void startForegroundService(Context context, Intent intent) {
        // Context.startForegroundService exists only from API 26. The started service must call
        // startForeground soon after starting, or the system stops it.
        context.startForegroundService(intent);
    }

    public static void noOp() {
    }

    public static void clipCanvasOutRect(Canvas canvas, RectF rect) {
        // Canvas.clipOutRect exists only from API 26, so the call is kept here with the other
        // API-26 calls.
        canvas.clipOutRect(rect);
    }

    public static void setAutofillImportant(View view) {
        // 1 is View.IMPORTANT_FOR_AUTOFILL_YES.
        view.setImportantForAutofill(1);
    }

    public static void startMainForegroundService(MainActivity mainActivity,
                                                  Intent intent) {
        mainActivity.startForegroundService(intent);
    }

    /**
     * Registers the timer receiver as non-exported (RECEIVER_NOT_EXPORTED = 4).
     */
    public static void registerTimerReceiver(MainActivity activity, BroadcastReceiver receiver,
                                             IntentFilter filter) {
        activity.registerReceiver(receiver, filter, 4);
    }
}
