package com.rennenix.app;

import activityresult.ResultCallback;

/** Delegates activity result callbacks to the owning activity. */
public final class ActivityResultCallbackAdapter implements ResultCallback {
    public final int variant;
    public final activity.ActivityBase host;

    public ActivityResultCallbackAdapter(activity.ActivityBase host, int variant) {
        this.variant = variant;
        this.host = host;
    }

    @Override
    public final void onResult(Object obj) {
        // host must be a ConfigActivity for variant 0 and a MainActivity otherwise. obj must be an
        // ActionData, or the cast throws.
        switch (this.variant) {
            case 0:
                ConfigActivity.handleActivityResult((ConfigActivity) this.host, (activityresult.ActionData) obj);
                return;
            default:
                MainActivity.onVpnPermissionResult((MainActivity) this.host, (activityresult.ActionData) obj);
                return;
        }
    }
}
