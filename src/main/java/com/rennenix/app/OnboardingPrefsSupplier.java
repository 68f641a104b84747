package com.rennenix.app;

import android.content.SharedPreferences;

import androidx.compose.runtime.MutableIntState;

/** Defers an onboarding navigation step until the UI invokes it. */
public final class OnboardingPrefsSupplier implements functions.NoArgFunction {
    public final int variant;
    public final boolean enabled;
    public final MutableIntState counter;
    public final SharedPreferences prefs;
    public final OnboardingActivity activity;

    /**
     * enabled is a copied boolean fixed at construction, so later changes to its source are not
     * seen. counter and prefs are shared references.
     */
    public OnboardingPrefsSupplier(boolean enabled, MutableIntState counter, SharedPreferences prefs, OnboardingActivity activity, int variant) {
        this.variant = variant;
        this.enabled = enabled;
        this.counter = counter;
        this.prefs = prefs;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Variant 0 runs nextOrFinish, and any other value runs previousOrFinish.
        switch (this.variant) {
            case 0:
                return OnboardingActivity$onCreate$1$2$3.nextOrFinish(this.enabled, this.counter, this.prefs, this.activity);
            default:
                return OnboardingActivity$onCreate$1$2$3.previousOrFinish(this.enabled, this.counter, this.prefs, this.activity);
        }
    }
}
