package com.rennenix.app;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

/** Defers a composable screen call until the composer invokes it. */
public final class ComposerContentLambda implements Function2 {
    public final int variant;
    public final String title;
    public final VpnState vpnState;
    public final String subtitle;
    public final int sizeA;
    public final int sizeB;
    public final kotlin.jvm.functions.Function0 leading;
    public final kotlin.jvm.functions.Function0 trailing;
    public final int flagsA;
    public final int flagsB;

    /**
     * The nine values other than variant are forwarded in constructor order. Reordering these
     * parameters must be mirrored in both screen calls.
     */
    public ComposerContentLambda(String title, VpnState vpnState, String subtitle, int sizeA, int sizeB, kotlin.jvm.functions.Function0 leading, kotlin.jvm.functions.Function0 trailing, int flagsA, int flagsB, int variant) {
        this.variant = variant;
        this.title = title;
        this.vpnState = vpnState;
        this.subtitle = subtitle;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
        this.leading = leading;
        this.trailing = trailing;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.variant) {
            case 0:
                MainActivityKt.updatePhoneMainScreen(this.title, this.vpnState, this.subtitle, this.sizeA, this.sizeB, this.leading, this.trailing, this.flagsA, this.flagsB, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            default:
                MainActivityKt.updateTVMainScreen(this.title, this.vpnState, this.subtitle, this.sizeA, this.sizeB, this.leading, this.trailing, this.flagsA, this.flagsB, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
        }
    }
}
