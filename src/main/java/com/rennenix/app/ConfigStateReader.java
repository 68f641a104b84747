package com.rennenix.app;

import androidx.compose.runtime.MutableState;

// caseIndex selects which no-argument action runs on the state.
public final class ConfigStateReader implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final MutableState state;
    @Override
    public final Object invoke() {
        // Any caseIndex other than 0 to 9 runs selectPhone, so an out-of-range index selects the
        // phone option instead of failing.
        switch (this.caseIndex) {
            case 0: ConfigActivityOnCreate1.enableFlag(this.state); return kotlin.Unit.INSTANCE;
            case 1: ConfigActivityOnCreate1.clearDialogFlag(this.state); return kotlin.Unit.INSTANCE;
            case 2: ConfigActivityOnCreate1.clearSelectedId(this.state); return kotlin.Unit.INSTANCE;
            case 3: ConfigActivityOnCreate1.resetTimerFlag(this.state); return kotlin.Unit.INSTANCE;
            case 4: ConfigActivityOnCreate1.dismissState(this.state); return kotlin.Unit.INSTANCE;
            case 5: ConfigActivityOnCreate1.dismissDialog(this.state); return kotlin.Unit.INSTANCE;
            case 6: ConfigActivityOnCreate1.setTimerFlagTrue(this.state); return kotlin.Unit.INSTANCE;
            case 7: PasswordVisibilityText.toggleVisibility(this.state); return kotlin.Unit.INSTANCE;
            case 8: DeleteProfileDialogContent.updateState(this.state); return kotlin.Unit.INSTANCE;
            case 9: OnboardingContentKt.selectTv(this.state); return kotlin.Unit.INSTANCE;
            default: OnboardingContentKt.selectPhone(this.state); return kotlin.Unit.INSTANCE;
        }
    }
    /**
     * One class serves both screens. Cases 0 to 8 act on ConfigActivity states, and 9 and 10 act
     * on onboarding states.
     */
    public ConfigStateReader(MutableState state, int caseIndex) { this.caseIndex = caseIndex; this.state = state; }
}
