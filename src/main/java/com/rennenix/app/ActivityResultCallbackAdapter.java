package com.rennenix.app;

import androidx.activity.result.ActivityResultCallback;

/** Delegates activity result callbacks to the owning activity. */
public final class ActivityResultCallbackAdapter implements ActivityResultCallback {
    public final int variant;
    public final androidx.activity.ComponentActivity host;

    public ActivityResultCallbackAdapter(androidx.activity.ComponentActivity host, int variant) {
        this.variant = variant;
        this.host = host;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // host must be a ConfigActivity for variant 0 and a MainActivity otherwise. obj must be an
        // ActivityResult, or the cast throws.
        switch (this.variant) {
            case 0:
                ConfigActivity.handleActivityResult((ConfigActivity) this.host, (androidx.activity.result.ActivityResult) obj);
                return;
            default:
                MainActivity.onVpnPermissionResult((MainActivity) this.host, (androidx.activity.result.ActivityResult) obj);
                return;
        }
    }
}
