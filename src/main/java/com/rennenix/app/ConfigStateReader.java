package com.rennenix.app;

import androidx.compose.runtime.MutableState;

// caseIndex selects which no-argument action runs on the state.
public final class ConfigStateReader implements M1.a_2 {
    public final int caseIndex;
    public final MutableState state;
    @Override
    public final Object invoke() {
        // Any caseIndex other than 0 to 9 runs selectPhone, so an out-of-range index selects the
        // phone option instead of failing.
        switch (this.caseIndex) {
            case 0: return ConfigActivity$onCreate$1.enableFlag(this.state);
            case 1: return ConfigActivity$onCreate$1.clearDialogFlag(this.state);
            case 2: return ConfigActivity$onCreate$1.clearSelectedId(this.state);
            case 3: return ConfigActivity$onCreate$1.resetTimerFlag(this.state);
            case 4: return ConfigActivity$onCreate$1.dismissState(this.state);
            case 5: return ConfigActivity$onCreate$1.dismissDialog(this.state);
            case 6: return ConfigActivity$onCreate$1.setTimerFlagTrue(this.state);
            case 7: return ConfigActivity$onCreate$1$4$1$1$3$2.toggleVisibility(this.state);
            case 8: return ConfigActivity$onCreate$1$6.updateState(this.state);
            case 9: return OnboardingActivity$onCreate$1$2$3.selectTv(this.state);
            default: return OnboardingActivity$onCreate$1$2$3.selectPhone(this.state);
        }
    }
    /**
     * One class serves both screens. Cases 0 to 8 act on ConfigActivity states, and 9 and 10 act
     * on onboarding states.
     */
    public ConfigStateReader(MutableState state, int caseIndex) { this.caseIndex = caseIndex; this.state = state; }
}
