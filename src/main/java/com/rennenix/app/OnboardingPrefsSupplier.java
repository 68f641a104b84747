package com.rennenix.app;

import android.content.SharedPreferences;

import androidx.compose.runtime.MutableIntState;

/** Defers an onboarding navigation step until the UI invokes it. */
public final class OnboardingPrefsSupplier implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final boolean isTV;
    public final MutableIntState currentPage;
    public final SharedPreferences prefs;
    public final OnboardingActivity activity;

    /**
     * isTV is a copied boolean fixed at construction, so later changes to its source are not
     * seen. currentPage and prefs are shared references.
     */
    public OnboardingPrefsSupplier(boolean isTV, MutableIntState currentPage, SharedPreferences prefs, OnboardingActivity activity, int variant) {
        this.variant = variant;
        this.isTV = isTV;
        this.currentPage = currentPage;
        this.prefs = prefs;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Variant 0 runs nextOrFinish, and any other value runs previousOrFinish.
        switch (this.variant) {
            case 0:
                OnboardingContentKt.nextOrFinish(this.isTV, this.currentPage, this.prefs, this.activity); return kotlin.Unit.INSTANCE;
            default:
                OnboardingContentKt.previousOrFinish(this.isTV, this.currentPage, this.prefs, this.activity); return kotlin.Unit.INSTANCE;
        }
    }
}
