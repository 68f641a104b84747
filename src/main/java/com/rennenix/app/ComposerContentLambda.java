/*
 * Captures the arguments of a main-screen composable and replays them when Compose invokes this
 * Function2 with the composer and its changed-bits integer. Variant 0 renders the phone layout and
 * any other value renders the TV layout. Both layouts get the same captured status, state,
 * country, counters and callbacks. The captured values are fixed at construction, so Compose only
 * sees new values through a new instance.
 */
package com.rennenix.app;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

/** Defers a composable screen call until the composer invokes it. */
public final class ComposerContentLambda implements Function2 {
    public final int variant;
    public final String status;
    public final VpnState vpnState;
    public final String selectedCountry;
    public final int stopCount;
    public final int jumpCount;
    public final kotlin.jvm.functions.Function0 onAction;
    public final kotlin.jvm.functions.Function0 onConfig;
    /**
     * changedFlags and defaultFlags are forwarded unchanged, next to the composer's own changed
     * value from invoke.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public ComposerContentLambda(String status, VpnState vpnState, String selectedCountry, int stopCount, int jumpCount, kotlin.jvm.functions.Function0 onAction, kotlin.jvm.functions.Function0 onConfig, int changedFlags, int defaultFlags, int variant) {
        this.variant = variant;
        this.status = status;
        this.vpnState = vpnState;
        this.selectedCountry = selectedCountry;
        this.stopCount = stopCount;
        this.jumpCount = jumpCount;
        this.onAction = onAction;
        this.onConfig = onConfig;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.variant) {
            case 0:
                // changed arrives boxed as an Integer and is unboxed here, so a null would throw
                // NullPointerException.
                MainActivityKt.updatePhoneMainScreen(this.status, this.vpnState, this.selectedCountry, this.stopCount, this.jumpCount, this.onAction, this.onConfig, this.changedFlags, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            default:
                MainActivityKt.updateTVMainScreen(this.status, this.vpnState, this.selectedCountry, this.stopCount, this.jumpCount, this.onAction, this.onConfig, this.changedFlags, this.defaultFlags, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
        }
    }
}
