/*
 * Binds the ConfigActivity and three MutableState objects into a no-argument callback. Case 0
 * dismisses the onboarding guide and requests the VPN; any other case deletes the pending profile.
 * Both helpers take the states in the same first, second, third order.
 */
package com.rennenix.app;

import androidx.compose.runtime.MutableState;

// caseIndex selects which activity action runs with the three states.
public final class ConfigSectionAction implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final ConfigActivity activity;
    public final MutableState firstState;
    public final MutableState thirdState;
    /**
     * Declared after thirdState, yet the constructor and both calls treat it as the second state,
     * so the names, not the declaration order, carry the meaning.
     */
    public final MutableState secondState;

    @Override
    public final Object invoke() {
        // Any caseIndex other than 0 runs deletePendingProfile.
        switch (this.caseIndex) {
            case 0: ConfigOnboardingContent.dismissGuideAndRequestVpn(this.activity, this.firstState, this.secondState, this.thirdState); return kotlin.Unit.INSTANCE;
            default: DeleteProfileDialogContent.deletePendingProfile(this.activity, this.firstState, this.secondState, this.thirdState); return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Parameters come as activity, then the three states in order, then caseIndex.
     */
    public ConfigSectionAction(ConfigActivity activity, MutableState firstState, MutableState secondState, MutableState thirdState, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
    }
}
