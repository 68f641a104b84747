/*
 * Packs what one of two ConfigActivity actions needs into a no-argument callback: launching a file
 * picker or requesting a battery-optimisation exemption. The untyped first and second fields are
 * cast back in invoke() to the types the chosen constructor stored.
 */
package com.rennenix.app;

import androidx.compose.runtime.MutableState;

// The constructor used decides the case: two launchers (0) or an activity with a second state (1).
public final class ConfigNavigationAction implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    /**
     * first holds a launcher in case 0 and the ConfigActivity in case 1; second likewise holds a
     * launcher or a MutableState.
     */
    public final Object first;
    public final Object second;
    public final MutableState state;
    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0: ConfigScreen.launchFilePicker((androidx.activity.compose.ManagedActivityResultLauncher) this.first, (androidx.activity.compose.ManagedActivityResultLauncher) this.second, this.state); return kotlin.Unit.INSTANCE;
            // This branch passes state before second, following the constructor's parameter order
            // rather than the field names.
            default: ConfigOnboardingContent.requestBatteryOptimizationExemption((ConfigActivity) this.first, this.state, (MutableState) this.second); return kotlin.Unit.INSTANCE;
        }
    }
    public ConfigNavigationAction(androidx.activity.compose.ManagedActivityResultLauncher first, androidx.activity.compose.ManagedActivityResultLauncher second, MutableState state) {
        this.caseIndex = 0;
        this.first = first;
        this.second = second;
        this.state = state;
    }
    /**
     * Using this overload is the only way to get case 1, so the ConfigActivity and MutableState
     * casts above match the stored objects.
     */
    public ConfigNavigationAction(ConfigActivity activity, MutableState state, MutableState second) {
        this.caseIndex = 1;
        this.first = activity;
        this.state = state;
        this.second = second;
    }
}
