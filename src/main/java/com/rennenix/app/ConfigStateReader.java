/*
 * Binds one MutableState to a no-argument callback that runs one of eleven single-state actions.
 * Seven are ConfigScreen flag and dialog resets; the rest cover password visibility, cancelling a
 * delete, and the onboarding device choice. What the state means depends on the helper that
 * caseIndex picks.
 */
package com.rennenix.app;

import androidx.compose.runtime.MutableState;

// caseIndex selects which no-argument action runs on the state.
public final class ConfigStateReader implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final MutableState state;
    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0: ConfigScreen.enableFlag(this.state); return kotlin.Unit.INSTANCE;
            case 1: ConfigScreen.clearDialogFlag(this.state); return kotlin.Unit.INSTANCE;
            case 2: ConfigScreen.clearSelectedId(this.state); return kotlin.Unit.INSTANCE;
            case 3: ConfigScreen.resetTimerFlag(this.state); return kotlin.Unit.INSTANCE;
            case 4: ConfigScreen.dismissState(this.state); return kotlin.Unit.INSTANCE;
            case 5: ConfigScreen.dismissDialog(this.state); return kotlin.Unit.INSTANCE;
            case 6: ConfigScreen.setTimerFlagTrue(this.state); return kotlin.Unit.INSTANCE;
            case 7: PasswordVisibilityText.toggleVisibility(this.state); return kotlin.Unit.INSTANCE;
            case 8: DeleteProfileDialogContent.cancelDelete(this.state); return kotlin.Unit.INSTANCE;
            case 9: OnboardingContentKt.selectTv(this.state); return kotlin.Unit.INSTANCE;
            // Case 10 and any other value not matched above select the phone option.
            default: OnboardingContentKt.selectPhone(this.state); return kotlin.Unit.INSTANCE;
        }
    }
    /**
     * State comes first, then caseIndex, the same order as ConfigCallbackRouter.
     */
    public ConfigStateReader(MutableState state, int caseIndex) { this.caseIndex = caseIndex; this.state = state; }
}
