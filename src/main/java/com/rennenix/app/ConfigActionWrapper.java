/*
 * Wraps a stored no-argument Kotlin function in another no-argument function whose invoke() hands
 * it to one of eleven top-level helpers. Seven of them are in ConfigActivityKt and four in
 * MainActivityKt, and an int fixed at construction picks which one. Every branch returns
 * kotlin.Unit.INSTANCE, so callers see a Unit-returning Function0 whichever helper runs.
 */
package com.rennenix.app;

// caseIndex selects which helper wraps the action.
public final class ConfigActionWrapper implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function0 action;
    public final int caseIndex;

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0: ConfigActivityKt.onSwitchToggled(this.action); return kotlin.Unit.INSTANCE;
            case 1: ConfigActivityKt.onOptionToggled(this.action); return kotlin.Unit.INSTANCE;
            case 2: ConfigActivityKt.onActionTriggered(this.action); return kotlin.Unit.INSTANCE;
            case 3: ConfigActivityKt.invokeAction(this.action); return kotlin.Unit.INSTANCE;
            case 4: ConfigActivityKt.onEnabledChanged(this.action); return kotlin.Unit.INSTANCE;
            case 5: ConfigActivityKt.onPillSelected(this.action); return kotlin.Unit.INSTANCE;
            case 6: ConfigActivityKt.onToggleChanged(this.action); return kotlin.Unit.INSTANCE;
            case 7: MainActivityKt.runPhoneButtonCallback(this.action); return kotlin.Unit.INSTANCE;
            case 8: MainActivityKt.runTvButtonCallback(this.action); return kotlin.Unit.INSTANCE;
            case 9: MainActivityKt.runPhoneMapCallback(this.action); return kotlin.Unit.INSTANCE;
            // The default branch takes 10 and any other value outside 0 to 9, negatives included,
            // so an unexpected index still runs runTvRingCallback rather than throwing.
            default: MainActivityKt.runTvRingCallback(this.action); return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * caseIndex comes first here, before the action, and both fields are final, so the branch and
     * the action stay fixed for the object's life.
     */
    public ConfigActionWrapper(int caseIndex, kotlin.jvm.functions.Function0 action) {
        this.caseIndex = caseIndex;
        this.action = action;
    }
}
