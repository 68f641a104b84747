/*
 * Serves two unrelated one-argument callbacks. One is a Boolean toggle that updates two states
 * together; the other is a DisposableEffect body that registers a country listener on
 * SharedPreferences.
 */
package com.rennenix.app;

import android.content.SharedPreferences;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;

// store holds a second MutableState (case 0) or SharedPreferences (case 1), set by the constructor used.
public final class PreferenceSyncCallback implements kotlin.jvm.functions.Function1 {
    public final int caseIndex;
    public final Object store;
    public final MutableState state;
    @Override
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            // The Boolean argument is unboxed, so null throws here.
            case 0: ConfigScreen.onToggleExclusive(this.state, (MutableState) this.store, ((Boolean) obj).booleanValue()); return kotlin.Unit.INSTANCE;
            // Unlike the other branches in these wrappers, this one returns the helper's result,
            // which a DisposableEffect body must supply as its disposal handle.
            default: return MainActivity.registerCountryListener((SharedPreferences) this.store, this.state, (DisposableEffectScope) obj);
        }
    }
    public PreferenceSyncCallback(MutableState state, MutableState store) { this.caseIndex = 0; this.state = state; this.store = store; }
    /**
     * Each overload fixes caseIndex to match what store holds, so the casts in invoke() line up
     * with the stored object.
     */
    public PreferenceSyncCallback(SharedPreferences preferences, MutableState state) { this.caseIndex = 1; this.store = preferences; this.state = state; }
}
