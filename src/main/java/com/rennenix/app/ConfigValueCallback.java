/*
 * Stores one value and, as a one-argument callback, pairs it with what the caller passes in: a new
 * int for a timer, a DrawScope for drawing an icon path, or FocusProperties for focus setup.
 */
package com.rennenix.app;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.focus.FocusProperties;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.drawscope.DrawScope;

// value's type depends on caseIndex: MutableIntState, String or FocusRequester.
public final class ConfigValueCallback implements kotlin.jvm.functions.Function1 {
    public final int caseIndex;
    public final Object value;
    @Override
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            // The Integer is unboxed, so a null argument throws here.
            case 0: ConfigScreen.setTimerSeconds((MutableIntState) this.value, ((Integer) obj).intValue()); return kotlin.Unit.INSTANCE;
            case 1: OnboardingContentKt.drawPathIcon((String) this.value, (DrawScope) obj); return kotlin.Unit.INSTANCE;
            default: ConfigActivityKt.makeFocusable((FocusRequester) this.value, (FocusProperties) obj); return kotlin.Unit.INSTANCE;
        }
    }
    /**
     * caseIndex must match value's type or the cast in invoke() fails: 0 needs a MutableIntState,
     * 1 a String, and any other value a FocusRequester.
     */
    public ConfigValueCallback(Object value, int caseIndex) { this.caseIndex = caseIndex; this.value = value; }
}
