package com.rennenix.app;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.focus.FocusProperties;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.drawscope.DrawScope;

// value's type depends on caseIndex: MutableIntState, String or FocusRequester.
public final class ConfigValueCallback implements M1.c_2 {
    public final int caseIndex;
    public final Object value;
    @Override
    public final Object invoke(Object obj) {
        // Nothing ties value's type to caseIndex at construction, so a mismatched pair fails with
        // ClassCastException only when invoke runs. Case 0 also unboxes obj, so a null argument
        // throws.
        switch (this.caseIndex) {
            case 0: return ConfigActivity$onCreate$1.setTimerSeconds((MutableIntState) this.value, ((Integer) obj).intValue());
            case 1: return OnboardingActivity$onCreate$1$2$3.drawPathIcon((String) this.value, (DrawScope) obj);
            default: return ConfigActivityKt.setFocusOrder((FocusRequester) this.value, (FocusProperties) obj);
        }
    }
    public ConfigValueCallback(Object value, int caseIndex) { this.caseIndex = caseIndex; this.value = value; }
}
