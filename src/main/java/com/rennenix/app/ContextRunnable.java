/*
 * Wraps three Context-based actions into a Runnable picked by variant. The stored Context must fit
 * its variant or the cast throws: a MainActivity for 0, any Context for 1, and a VpnTimerService
 * otherwise.
 */
package com.rennenix.app;

import android.content.Context;

/** Runs a deferred action on a captured Context. */
public final class ContextRunnable implements Runnable {
    public final int variant;
    public final Context context;

    public ContextRunnable(Context context, int variant) {
        this.variant = variant;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                MainActivity.connectOnBoot((MainActivity) this.context);
                return;
            case 1:
                VpnManager.stopVpnService(this.context);
                return;
            default:
                VpnTimerService.finishTasksAndKill((VpnTimerService) this.context);
                return;
        }
    }
}
