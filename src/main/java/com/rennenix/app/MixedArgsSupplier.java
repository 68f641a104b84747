package com.rennenix.app;

import androidx.compose.runtime.State;

/** Defers a two-argument method call until the UI invokes the zero-argument action. */
public final class MixedArgsSupplier implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final Object first;
    public final Object second;

    /**
     * Argument types depend on the variant: 0 and 1 need a MainActivity and a State, and every
     * other value needs a Function1 and a String.
     */
    public MixedArgsSupplier(int variant, Object first, Object second) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Mismatched types fail with ClassCastException only when this is invoked, not when it is
        // constructed.
        switch (this.variant) {
            case 0:
                MainActivity.toggleVpnTv((MainActivity) this.first, (State) this.second); return kotlin.Unit.INSTANCE;
            case 1:
                MainActivity.toggleVpnPhone((MainActivity) this.first, (State) this.second); return kotlin.Unit.INSTANCE;
            default:
                ConfigActivityKt.onTextValueChanged((kotlin.jvm.functions.Function1) this.first, (String) this.second); return kotlin.Unit.INSTANCE;
        }
    }
}
