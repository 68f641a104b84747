package com.rennenix.app;

/** Defers a Compose action until the receiver UI invokes it. */
public final class MainActivitySupplier implements functions.NoArgFunction {
    public final int variant;
    public final MainActivity activity;

    public MainActivitySupplier(MainActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Only variant 0 opens the TV config; every other value, not just 1, opens the phone
        // config.
        switch (this.variant) {
            case 0:
                return MainActivity$onCreate$2.openConfigTv(this.activity);
            default:
                return MainActivity$onCreate$2.openConfigPhone(this.activity);
        }
    }
}
