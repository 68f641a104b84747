/*
 * Receives the result of a file pick, either a Uri or an ActivityResult, and passes it with the
 * activity and eight shared profile states to ConfigScreen's import helpers. Both branches pass
 * the states in the same positions, so one array serves both paths.
 */
package com.rennenix.app;

import android.net.Uri;

import androidx.compose.runtime.MutableState;

// caseIndex 0 handles a picked Uri, any other value a launcher result.
public final class ConfigPickerCallback implements kotlin.jvm.functions.Function1 {
    public final int caseIndex;
    public final ConfigActivity activity;
    /**
     * Holds exactly eight entries, read by index 0 to 7 in invoke(); only the constructor fills
     * it.
     */
    public final MutableState[] states;
    @Override
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            // The Uri cast lets null through unchanged, so whatever the caller delivers reaches
            // importOvpnUri as is.
            case 0: ConfigScreen.importOvpnUri(this.activity, this.states[0], this.states[1], this.states[2], this.states[3], this.states[4], this.states[5], this.states[6], this.states[7], (Uri) obj); return kotlin.Unit.INSTANCE;
            default: ConfigScreen.onOvpnResultPicked(this.activity, this.states[0], this.states[1], this.states[2], this.states[3], this.states[4], this.states[5], this.states[6], this.states[7], (androidx.activity.result.ActivityResult) obj); return kotlin.Unit.INSTANCE;
        }
    }
    /**
     * The named parameters fix the meaning of each array slot, for example states[4] is
     * profilePass and states[5] is hasCredentials; caseIndex comes last.
     */
    public ConfigPickerCallback(ConfigActivity activity, MutableState profileContent, MutableState requiresAuth, MutableState profileName, MutableState profileUser, MutableState profilePass, MutableState hasCredentials, MutableState editingProfile, MutableState showProfileDialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
        // The array keeps argument order: states[0] is profileContent and states[7] is showProfileDialog.
        this.states = new MutableState[]{profileContent, requiresAuth, profileName, profileUser, profilePass, hasCredentials, editingProfile, showProfileDialog};
    }
}
