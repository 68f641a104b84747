/*
 * Holds a MainActivity and opens its config screen when invoked, through the TV path for variant 0
 * and the phone path for any other variant.
 */
package com.rennenix.app;

/** Defers a Compose action until the receiver UI invokes it. */
public final class MainActivitySupplier implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final MainActivity activity;

    public MainActivitySupplier(MainActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                MainActivity.openConfigTv(this.activity); return kotlin.Unit.INSTANCE;
            default:
                MainActivity.openConfigPhone(this.activity); return kotlin.Unit.INSTANCE;
        }
    }
}
