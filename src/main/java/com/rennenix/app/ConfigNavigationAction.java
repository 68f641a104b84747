package com.rennenix.app;

import androidx.compose.runtime.MutableState;

// The constructor used decides the case: two launchers (0) or an activity with a second state (1).
public final class ConfigNavigationAction implements M1.a_2 {
    public final int caseIndex;
    public final Object first;
    public final Object second;
    public final MutableState state;
    @Override
    public final Object invoke() {
        // caseIndex has no setter and is fixed by the constructor chosen, so the casts in each
        // branch match what that constructor stored.
        switch (this.caseIndex) {
            case 0: return ConfigActivity$onCreate$1.launchFilePicker((c.l_2) this.first, (c.l_2) this.second, this.state);
            default: return ConfigActivity$onCreate$1$2.requestBatteryOptimizationExemption((ConfigActivity) this.first, this.state, (MutableState) this.second);
        }
    }
    public ConfigNavigationAction(c.l_2 first, c.l_2 second, MutableState state) {
        this.caseIndex = 0;
        this.first = first;
        this.second = second;
        this.state = state;
    }
    /**
     * Parameter order differs from the storage. The second argument becomes state and the third
     * becomes second, which the handler then receives last.
     */
    public ConfigNavigationAction(ConfigActivity activity, MutableState state, MutableState second) {
        this.caseIndex = 1;
        this.first = activity;
        this.state = state;
        this.second = second;
    }
}
