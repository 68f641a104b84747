package com.rennenix.app;

import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.drawscope.DrawScope;

/** Defers a Compose drawing call until the receiver DrawScope invokes it. */
public final class VpnDrawScopeAction implements kotlin.jvm.functions.Function1 {
    public final int variant;
    public final long color;
    public final String label;
    public final VpnState state;
    public final long offset;
    public final State stateA;
    public final State stateB;

    /**
     * The State objects are captured, not their values, so the drawer gets whatever they hold when
     * it draws.
     */
    public VpnDrawScopeAction(long color, String label, VpnState state, long offset, State stateA, State stateB, int variant) {
        this.variant = variant;
        this.color = color;
        this.label = label;
        this.state = state;
        this.offset = offset;
        this.stateA = stateA;
        this.stateB = stateB;
    }

    @Override
    public final Object invoke(Object obj) {
        // Variant 0 draws the phone map, and any other value draws the TV map with the same
        // arguments.
        switch (this.variant) {
            case 0:
                MainActivityKt.drawPhoneWorldMap(this.color, this.label, this.state, this.offset, this.stateA, this.stateB, (DrawScope) obj); return kotlin.Unit.INSTANCE;
            default:
                MainActivityKt.drawTvWorldMap(this.color, this.label, this.state, this.offset, this.stateA, this.stateB, (DrawScope) obj); return kotlin.Unit.INSTANCE;
        }
    }
}
