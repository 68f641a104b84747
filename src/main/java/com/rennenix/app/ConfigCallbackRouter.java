/*
 * Turns one MutableState and an int into a one-argument callback. invoke() casts its argument and
 * passes it, with the state, to one of thirty helpers spread over ConfigScreen,
 * ConfigProfileDownloader, DeleteProfileDialogContent, OnboardingContentKt and ConfigActivityKt.
 * The branch decides the argument's expected type: String for text edits, Boolean for switches,
 * and FocusState for focus listeners. One class thus backs many different Compose callbacks, each
 * instance tied to a single state.
 */
package com.rennenix.app;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusState;

// caseIndex selects which state callback invoke() forwards to.
public final class ConfigCallbackRouter implements kotlin.jvm.functions.Function1 {
    public final int caseIndex;
    /**
     * The same state object goes to whichever helper caseIndex picks; what value it must hold is
     * decided by that helper, not checked here.
     */
    public final MutableState state;
    @Override
    public final Object invoke(Object obj) {
        // Arguments are cast without checks, so handing a Boolean to a String branch fails at the
        // cast, and null in cases 3 and 9 fails when unboxed.
        switch (this.caseIndex) {
            case 0: ConfigScreen.updateTextField(this.state, (String) obj); return kotlin.Unit.INSTANCE;
            case 1: ConfigScreen.updateSearchText(this.state, (String) obj); return kotlin.Unit.INSTANCE;
            case 2: ConfigScreen.setProfileId(this.state, (String) obj); return kotlin.Unit.INSTANCE;
            // Cases 3 and 9 unbox a Boolean, so those instances suit checkbox or switch callbacks
            // that deliver true or false.
            case 3: ConfigScreen.setFlag(this.state, ((Boolean) obj).booleanValue()); return kotlin.Unit.INSTANCE;
            case 4: ConfigScreen.updateCountryText(this.state, (String) obj); return kotlin.Unit.INSTANCE;
            case 5: ConfigProfileDownloader.updateStatusMessage(this.state, (String) obj); return kotlin.Unit.INSTANCE;
            case 6: ConfigScreen.onUserChanged(this.state, (String) obj); return kotlin.Unit.INSTANCE;
            case 7: ConfigScreen.onNameChanged(this.state, (String) obj); return kotlin.Unit.INSTANCE;
            case 8: ConfigScreen.onPassChanged(this.state, (String) obj); return kotlin.Unit.INSTANCE;
            case 9: ConfigScreen.onSaveCredsChanged(this.state, ((Boolean) obj).booleanValue()); return kotlin.Unit.INSTANCE;
            // From case 10 onward every branch, the default included, expects a FocusState, so
            // these instances fit focus-change listeners.
            case 10: ConfigScreen.onNameFocusChanged(this.state, (FocusState) obj); return kotlin.Unit.INSTANCE;
            case 11: ConfigScreen.onPassFocusChanged(this.state, (FocusState) obj); return kotlin.Unit.INSTANCE;
            case 12: DeleteProfileDialogContent.onFocusStateChanged(this.state, (FocusState) obj); return kotlin.Unit.INSTANCE;
            case 13: DeleteProfileDialogContent.onFocusChanged(this.state, (FocusState) obj); return kotlin.Unit.INSTANCE;
            case 14: OnboardingContentKt.nextFocusChanged(this.state, (FocusState) obj); return kotlin.Unit.INSTANCE;
            case 15: OnboardingContentKt.skipFocusChanged(this.state, (FocusState) obj); return kotlin.Unit.INSTANCE;
            case 16: OnboardingContentKt.phoneFocusChanged(this.state, (FocusState) obj); return kotlin.Unit.INSTANCE;
            case 17: OnboardingContentKt.tvFocusChanged(this.state, (FocusState) obj); return kotlin.Unit.INSTANCE;
            case 18: ConfigActivityKt.onSliderFocusChanged(this.state, (FocusState) obj); return kotlin.Unit.INSTANCE;
            case 19: ConfigActivityKt.trackFocusState(this.state, (FocusState) obj); return kotlin.Unit.INSTANCE;
            case 20: ConfigActivityKt.onFieldFocusChanged(this.state, (FocusState) obj); return kotlin.Unit.INSTANCE;
            case 21: ConfigActivityKt.trackFocus(this.state, (FocusState) obj); return kotlin.Unit.INSTANCE;
            case 22: ConfigActivityKt.onNameFocusChanged(this.state, (FocusState) obj); return kotlin.Unit.INSTANCE;
            case 23: ConfigActivityKt.setFocusedFromState(this.state, (FocusState) obj); return kotlin.Unit.INSTANCE;
            case 24: ConfigActivityKt.onTimeFocusChanged(this.state, (FocusState) obj); return kotlin.Unit.INSTANCE;
            case 25: ConfigActivityKt.onProfileFocusChanged(this.state, (FocusState) obj); return kotlin.Unit.INSTANCE;
            case 26: ConfigActivityKt.onDropdownFocusChanged(this.state, (FocusState) obj); return kotlin.Unit.INSTANCE;
            case 27: ConfigActivityKt.onFocusRequestChanged(this.state, (FocusState) obj); return kotlin.Unit.INSTANCE;
            case 28: ConfigActivityKt.onSecondaryFocusChanged(this.state, (FocusState) obj); return kotlin.Unit.INSTANCE;
            // Case 29 and any other value not matched above end up calling onSpeedFocusChanged.
            default: ConfigActivityKt.onSpeedFocusChanged(this.state, (FocusState) obj); return kotlin.Unit.INSTANCE;
        }
    }
    /**
     * State comes before caseIndex; for example, new ConfigCallbackRouter(s, 3) gives a callback
     * that calls setFlag(s, b) for each Boolean b it receives.
     */
    public ConfigCallbackRouter(MutableState state, int caseIndex) { this.caseIndex = caseIndex; this.state = state; }
}
