/*
 * Pairs two MutableState objects with an index to make a no-argument callback for ConfigScreen
 * profile-dialog actions: closing the dialog, starting a new profile, confirming, or cancelling an
 * import.
 */
package com.rennenix.app;

import androidx.compose.runtime.MutableState;

// caseIndex selects which action runs on the two states.
public final class ConfigStatePairAction implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final MutableState otherState;
    public final MutableState state;
    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            // Every branch passes state first and otherState second, so swapping them at
            // construction swaps their roles in each helper.
            case 0: ConfigScreen.closeProfileDialog(this.state, this.otherState); return kotlin.Unit.INSTANCE;
            case 1: ConfigScreen.startNewProfile(this.state, this.otherState); return kotlin.Unit.INSTANCE;
            case 2: ConfigScreen.confirmDialog(this.state, this.otherState); return kotlin.Unit.INSTANCE;
            default: ConfigScreen.onCancelImport(this.state, this.otherState); return kotlin.Unit.INSTANCE;
        }
    }
    public ConfigStatePairAction(MutableState state, MutableState otherState, int caseIndex) { this.caseIndex = caseIndex; this.state = state; this.otherState = otherState; }
}
