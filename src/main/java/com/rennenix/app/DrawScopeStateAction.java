/*
 * Pairs a packed color with a MutableState and hands both, along with the invoking DrawScope, to
 * one of three TV ring painters. The state is stored by reference, so the painter gets the live
 * state object rather than a snapshot of its value at construction.
 */
package com.rennenix.app;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.drawscope.DrawScope;

/** Defers a Compose drawing call through a captured Compose state until DrawScope invokes it. */
public final class DrawScopeStateAction implements kotlin.jvm.functions.Function1 {
    public final int variant;
    public final long color;
    public final MutableState state;

    public DrawScopeStateAction(long color, MutableState state, int variant) {
        this.variant = variant;
        this.color = color;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        DrawScope drawScope = (DrawScope) obj;
        switch (this.variant) {
            case 0:
                MainActivityKt.drawTvInnerRing(this.color, this.state, drawScope); return kotlin.Unit.INSTANCE;
            case 1:
                MainActivityKt.drawTvMiddleRing(this.color, this.state, drawScope); return kotlin.Unit.INSTANCE;
            // Variants other than 0 and 1 draw the outer ring.
            default:
                MainActivityKt.drawTvOuterRing(this.color, this.state, drawScope); return kotlin.Unit.INSTANCE;
        }
    }
}
