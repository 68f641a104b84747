/*
 * Captures a packed Compose color and passes it, with the DrawScope that Compose supplies, to one
 * of five painters chosen by variant. The painters draw the phone glow, the phone inner, middle
 * and outer rings, and the TV pulse glow. The color is held as a long because Compose packs a
 * Color into 64 bits, so no boxing is needed.
 */
package com.rennenix.app;

import androidx.compose.ui.graphics.drawscope.DrawScope;

/** Defers a Compose color rendering call until a Canvas DrawScope invokes it. */
public final class DrawScopeColorAction implements kotlin.jvm.functions.Function1 {
    public final int variant;
    public final long color;

    public DrawScopeColorAction(long color, int variant) {
        this.variant = variant;
        this.color = color;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                MainActivityKt.drawPhoneGlow(this.color, (DrawScope) obj); return kotlin.Unit.INSTANCE;
            case 1:
                MainActivityKt.drawPhoneInnerRing(this.color, (DrawScope) obj); return kotlin.Unit.INSTANCE;
            case 2:
                MainActivityKt.drawPhoneMiddleRing(this.color, (DrawScope) obj); return kotlin.Unit.INSTANCE;
            case 3:
                MainActivityKt.drawPhoneOuterRing(this.color, (DrawScope) obj); return kotlin.Unit.INSTANCE;
            // Any variant above 3 draws the TV pulse glow.
            default:
                MainActivityKt.drawTvPulseGlow(this.color, (DrawScope) obj); return kotlin.Unit.INSTANCE;
        }
    }
}
