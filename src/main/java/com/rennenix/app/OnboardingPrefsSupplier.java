package com.rennenix.app;

import android.content.SharedPreferences;

import androidx.compose.runtime.MutableIntState;

/** Defers an onboarding navigation step until the UI invokes it. */
public final class OnboardingPrefsSupplier implements kotlin.jvm.functions.Function0 {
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
                OnboardingContentKt.nextOrFinish(this.enabled, this.counter, this.prefs, this.activity); return kotlin.Unit.INSTANCE;
            default:
                OnboardingContentKt.previousOrFinish(this.enabled, this.counter, this.prefs, this.activity); return kotlin.Unit.INSTANCE;
        }
    }
}
