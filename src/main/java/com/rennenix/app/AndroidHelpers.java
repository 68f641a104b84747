/*
 * Groups thin static wrappers over platform calls for API 26 and later. The calls build
 * notification channels with fixed ids and importance levels, set their lights and vibration,
 * start foreground services, register a receiver, clip a canvas and flag a view for autofill. Each
 * method other than noOp makes a single platform call, and none keeps state. Callers create a
 * channel here, adjust it with the light or vibration helpers, and register it themselves.
 */
package com.rennenix.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

/**
 * Wraps API-26+ platform calls (notification channels, light colors, foreground services).
 */
public abstract class AndroidHelpers {

    public static NotificationChannel createBackgroundChannel(String name) {
        // IMPORTANCE_MIN is the lowest importance that still shows notifications, with no sound
        // and no visual interruption.
        return new NotificationChannel("openvpn_bg", name, NotificationManager.IMPORTANCE_MIN);
    }

    public static void disableChannelLights(NotificationChannel channel) {
        // Light and vibration settings only take effect if applied before the channel is
        // registered with NotificationManager; later changes to a registered channel are ignored.
        channel.enableLights(false);
    }

    public static NotificationChannel createStatusChannel(String name) {
        return new NotificationChannel("openvpn_newstat", name, NotificationManager.IMPORTANCE_LOW);
    }

    public static void setGreyLightColor(NotificationChannel channel) {
        channel.setLightColor(Color.DKGRAY);
    }

    public static NotificationChannel createUserRequestChannel(String name) {
        // IMPORTANCE_HIGH lets notifications on this channel make sound and appear as heads-up
        // alerts.
        return new NotificationChannel("openvpn_userreq", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static void enableChannelVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void enableChannelLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void setBlueLightColor(NotificationChannel channel) {
        channel.setLightColor(Color.BLUE);
    }

    public static void setUserRequestChannelId(Notification.Builder builder) {
        // The id must equal the one given in createUserRequestChannel, so notifications built here
        // land in that channel.
        builder.setChannelId("openvpn_userreq");
    }

    /** Creates the timer notification channel with the given channel id. */
    public static NotificationChannel createTimerChannel(String channelId) {
        // Unlike the other channel factories, the id comes from the caller, while the visible name
        // is fixed.
        return new NotificationChannel(channelId, "Rennenix Timer", NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel createBootChannel() {
        return new NotificationChannel("boot_ch", "Rennenix Boot", NotificationManager.IMPORTANCE_MIN);
    }

    public static void setCyanLightColor(NotificationChannel channel) {
        channel.setLightColor(Color.CYAN);
    }

    public static void startForegroundService(Context context, Intent intent) {
        // Starting a service this way obliges it to call startForeground soon after it starts, or
        // the system stops it.
        context.startForegroundService(intent);
    }

    public static void noOp() {
    }

    public static void clipCanvasOutRect(Canvas canvas, RectF rect) {
        // clipOutRect removes the rectangle from the drawable area, the opposite of clipRect.
        canvas.clipOutRect(rect);
    }

    public static void setAutofillImportant(View view) {
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }

    public static void startMainForegroundService(MainActivity mainActivity,
                                                  Intent intent) {
        // Same call as startForegroundService, but typed to MainActivity so the activity can pass
        // itself.
        mainActivity.startForegroundService(intent);
    }

    /**
     * Registers the timer receiver as non-exported.
     */
    public static void registerTimerReceiver(MainActivity activity, BroadcastReceiver receiver,
                                             IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app or the system; Android
        // 13 added the flag.
        activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
