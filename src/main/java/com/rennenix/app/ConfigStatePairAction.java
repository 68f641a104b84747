package com.rennenix.app;

import androidx.compose.runtime.MutableState;

// caseIndex selects which action runs on the two states.
public final class ConfigStatePairAction implements M1.a_2 {
    public final int caseIndex;
    public final MutableState otherState;
    public final MutableState state;
    @Override
    public final Object invoke() {
        // Any caseIndex other than 0 to 2 runs onCancelImport.
        switch (this.caseIndex) {
            case 0: return ConfigActivity$onCreate$1.closeProfileDialog(this.state, this.otherState);
            case 1: return ConfigActivity$onCreate$1.startNewProfile(this.state, this.otherState);
            case 2: return ConfigActivity$onCreate$1.confirmDialog(this.state, this.otherState);
            default: return ConfigActivity$onCreate$1$4.onCancelImport(this.state, this.otherState);
        }
    }
    /**
     * Handlers receive state first and otherState second, matching this parameter order, so
     * swapping the arguments swaps their roles.
     */
    public ConfigStatePairAction(MutableState state, MutableState otherState, int caseIndex) { this.caseIndex = caseIndex; this.state = state; this.otherState = otherState; }
}
