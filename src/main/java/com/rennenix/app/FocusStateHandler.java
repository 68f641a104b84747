/*
 * Turns Compose focus callbacks into calls that receive the captured MutableState and the new
 * FocusState. Variant 0 handles the config pill, 1 the TV config control, and any other value the
 * TV main control.
 */
package com.rennenix.app;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusState;

/** Defers a Compose focus-state action until a Compose focus callback invokes it. */
public final class FocusStateHandler implements kotlin.jvm.functions.Function1 {
    public final int variant;
    public final MutableState state;

    public FocusStateHandler(MutableState state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                ConfigActivityKt.onPillFocusChanged(this.state, (FocusState) obj); return kotlin.Unit.INSTANCE;
            case 1:
                MainActivityKt.onTvConfigFocusChanged(this.state, (FocusState) obj); return kotlin.Unit.INSTANCE;
            default:
                MainActivityKt.onTvMainFocusChanged(this.state, (FocusState) obj); return kotlin.Unit.INSTANCE;
        }
    }
}
