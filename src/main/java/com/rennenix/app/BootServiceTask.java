/*
 * Packs four BootService actions into one Runnable, picked by the variant given at construction,
 * so the service can post it and have it run later.
 */
package com.rennenix.app;

/** Defers BootService member actions until the Runnable runs. */
public final class BootServiceTask implements Runnable {
    public final int variant;
    public final BootService service;

    public BootServiceTask(BootService service, int variant) {
        this.variant = variant;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                BootService.connectBestVpn(this.service);
                return;
            case 1:
                BootService.stopServiceSelf(this.service);
                return;
            case 2:
                BootService.connectVpnFromStart(this.service);
                return;
            // Any variant other than 0, 1 or 2 runs reconnectVpn.
            default:
                BootService.reconnectVpn(this.service);
                return;
        }
    }
}
