package com.rennenix.app;

import androidx.compose.ui.graphics.drawscope.DrawScope;

/** Defers a Compose color rendering call until a Canvas DrawScope invokes it. */
public final class DrawScopeColorAction implements functions.OneArgFunction {
    public final int variant;
    public final long color;

    public DrawScopeColorAction(long color, int variant) {
        this.variant = variant;
        this.color = color;
    }

    @Override
    public final Object invoke(Object obj) {
        // Variants 0 to 3 pick the phone glow and rings, and any other value draws the TV pulse
        // glow. Every variant gets the same color.
        switch (this.variant) {
            case 0:
                return MainActivityKt.drawPhoneGlow(this.color, (DrawScope) obj);
            case 1:
                return MainActivityKt.drawPhoneInnerRing(this.color, (DrawScope) obj);
            case 2:
                return MainActivityKt.drawPhoneMiddleRing(this.color, (DrawScope) obj);
            case 3:
                return MainActivityKt.drawPhoneOuterRing(this.color, (DrawScope) obj);
            default:
                return MainActivityKt.drawTvPulseGlow(this.color, (DrawScope) obj);
        }
    }
}
