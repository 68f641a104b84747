package com.rennenix.app;

import android.net.Uri;

import androidx.compose.runtime.MutableState;

// caseIndex 0 handles a picked Uri, any other value a launcher result.
public final class ConfigPickerCallback implements kotlin.jvm.functions.Function1 {
    public final int caseIndex;
    public final ConfigActivity activity;
    public final MutableState[] states;
    @Override
    public final Object invoke(Object obj) {
        // Both branches pass the eight states in constructor order, so swapping constructor
        // arguments changes which state each handler parameter receives.
        switch (this.caseIndex) {
            case 0: ConfigScreen.importOvpnUri(this.activity, this.states[0], this.states[1], this.states[2], this.states[3], this.states[4], this.states[5], this.states[6], this.states[7], (Uri) obj); return kotlin.Unit.INSTANCE;
            default: ConfigScreen.onOvpnResultPicked(this.activity, this.states[0], this.states[1], this.states[2], this.states[3], this.states[4], this.states[5], this.states[6], this.states[7], (androidx.activity.result.ActivityResult) obj); return kotlin.Unit.INSTANCE;
        }
    }
    public ConfigPickerCallback(ConfigActivity activity, MutableState state1, MutableState state2, MutableState state3, MutableState state4, MutableState state5, MutableState state6, MutableState state7, MutableState state8, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
        // The array keeps argument order: states[0] is state1 and states[7] is state8.
        this.states = new MutableState[]{state1, state2, state3, state4, state5, state6, state7, state8};
    }
}
