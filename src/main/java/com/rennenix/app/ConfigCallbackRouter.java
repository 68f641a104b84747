package com.rennenix.app;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusState;

// caseIndex selects which state callback invoke() forwards to.
public final class ConfigCallbackRouter implements M1.c_2 {
    public final int caseIndex;
    public final MutableState state;
    @Override
    public final Object invoke(Object obj) {
        // The switch has no range check: any caseIndex outside 0 to 28, negative values included,
        // reaches onSpeedFocusChanged. Existing callers depend on these numbers, so renumbering a
        // case silently reroutes every instance built with it.
        switch (this.caseIndex) {
            // Each case casts obj to the type its handler expects. Cases 0–2 and 4–8 take a
            // String, 3 and 9 a Boolean, and 10 onward a FocusState. A mismatched argument throws
            // ClassCastException before the handler runs.
            case 0: return ConfigActivity$onCreate$1.updateTextField(this.state, (String) obj);
            case 1: return ConfigActivity$onCreate$1.updateSearchText(this.state, (String) obj);
            case 2: return ConfigActivity$onCreate$1.setProfileId(this.state, (String) obj);
            // Cases 3 and 9 unbox obj, so a null argument throws NullPointerException.
            case 3: return ConfigActivity$onCreate$1.setFlag(this.state, ((Boolean) obj).booleanValue());
            case 4: return ConfigActivity$onCreate$1.updateCountryText(this.state, (String) obj);
            case 5: return ConfigActivity$onCreate$1$20$1$1.updateStatusMessage(this.state, (String) obj);
            case 6: return ConfigActivity$onCreate$1$4.onUserChanged(this.state, (String) obj);
            case 7: return ConfigActivity$onCreate$1$4.onNameChanged(this.state, (String) obj);
            case 8: return ConfigActivity$onCreate$1$4.onPassChanged(this.state, (String) obj);
            case 9: return ConfigActivity$onCreate$1$4.onSaveCredsChanged(this.state, ((Boolean) obj).booleanValue());
            case 10: return ConfigActivity$onCreate$1$4.onNameFocusChanged(this.state, (FocusState) obj);
            case 11: return ConfigActivity$onCreate$1$4.onPassFocusChanged(this.state, (FocusState) obj);
            case 12: return ConfigActivity$onCreate$1$6.onFocusStateChanged(this.state, (FocusState) obj);
            case 13: return ConfigActivity$onCreate$1$6.onFocusChanged(this.state, (FocusState) obj);
            case 14: return OnboardingActivity$onCreate$1$2$3.nextFocusChanged(this.state, (FocusState) obj);
            case 15: return OnboardingActivity$onCreate$1$2$3.skipFocusChanged(this.state, (FocusState) obj);
            case 16: return OnboardingActivity$onCreate$1$2$3.phoneFocusChanged(this.state, (FocusState) obj);
            case 17: return OnboardingActivity$onCreate$1$2$3.tvFocusChanged(this.state, (FocusState) obj);
            case 18: return ConfigActivityKt.onSliderFocusChanged(this.state, (FocusState) obj);
            case 19: return ConfigActivityKt.trackFocusState(this.state, (FocusState) obj);
            case 20: return ConfigActivityKt.onFieldFocusChanged(this.state, (FocusState) obj);
            case 21: return ConfigActivityKt.trackFocus(this.state, (FocusState) obj);
            case 22: return ConfigActivityKt.onNameFocusChanged(this.state, (FocusState) obj);
            case 23: return ConfigActivityKt.setFocusedFromState(this.state, (FocusState) obj);
            case 24: return ConfigActivityKt.onTimeFocusChanged(this.state, (FocusState) obj);
            case 25: return ConfigActivityKt.onProfileFocusChanged(this.state, (FocusState) obj);
            case 26: return ConfigActivityKt.onDropdownFocusChanged(this.state, (FocusState) obj);
            case 27: return ConfigActivityKt.onFocusRequestChanged(this.state, (FocusState) obj);
            case 28: return ConfigActivityKt.onSecondaryFocusChanged(this.state, (FocusState) obj);
            default: return ConfigActivityKt.onSpeedFocusChanged(this.state, (FocusState) obj);
        }
    }
    /**
     * Both fields are final, so one instance always forwards to the same handler with the same
     * state.
     */
    public ConfigCallbackRouter(MutableState state, int caseIndex) { this.caseIndex = caseIndex; this.state = state; }
}
