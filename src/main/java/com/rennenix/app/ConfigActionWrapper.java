package com.rennenix.app;

// caseIndex selects which helper wraps the action.
public final class ConfigActionWrapper implements M1.a_2 {
    public final M1.a_2 action;
    public final int caseIndex;

    @Override
    public final Object invoke() {
        // Cases 0 to 6 go to ConfigActivityKt and 7 to 9 to MainActivityKt. Any other value,
        // negative ones included, reaches runTvRingCallback.
        switch (this.caseIndex) {
            case 0: return ConfigActivityKt.onSwitchToggled(this.action);
            case 1: return ConfigActivityKt.onOptionToggled(this.action);
            case 2: return ConfigActivityKt.onActionTriggered(this.action);
            case 3: return ConfigActivityKt.invokeAction(this.action);
            case 4: return ConfigActivityKt.onEnabledChanged(this.action);
            case 5: return ConfigActivityKt.onPillSelected(this.action);
            case 6: return ConfigActivityKt.onToggleChanged(this.action);
            case 7: return MainActivityKt.runPhoneButtonCallback(this.action);
            case 8: return MainActivityKt.runTvButtonCallback(this.action);
            case 9: return MainActivityKt.runPhoneMapCallback(this.action);
            default: return MainActivityKt.runTvRingCallback(this.action);
        }
    }

    /**
     * Here caseIndex comes before the action, unlike the sibling classes that take it last.
     */
    public ConfigActionWrapper(int caseIndex, M1.a_2 action) {
        this.caseIndex = caseIndex;
        this.action = action;
    }
}
