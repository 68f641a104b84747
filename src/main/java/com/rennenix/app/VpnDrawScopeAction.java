/*
 * Captures everything the world-map painter needs and replays it with the invoking DrawScope. That
 * is the accent and connected colors as packed longs, the selected country, the VPN state and two
 * pulse animation states. Variant 0 draws the phone map and any other variant the TV map, both
 * with the same arguments. Only the two State fields can carry changes after construction; the
 * colors, country and VPN state are fixed.
 */
package com.rennenix.app;

import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.drawscope.DrawScope;

/** Defers a Compose drawing call until the receiver DrawScope invokes it. */
public final class VpnDrawScopeAction implements kotlin.jvm.functions.Function1 {
    public final int variant;
    public final long accent;
    public final String selectedCountry;
    public final VpnState vpnState;
    public final long connectedColor;
    public final State pulseAlpha;
    public final State pulseR;

    public VpnDrawScopeAction(long accent, String selectedCountry, VpnState vpnState, long connectedColor, State pulseAlpha, State pulseR, int variant) {
        this.variant = variant;
        this.accent = accent;
        this.selectedCountry = selectedCountry;
        this.vpnState = vpnState;
        this.connectedColor = connectedColor;
        this.pulseAlpha = pulseAlpha;
        this.pulseR = pulseR;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                MainActivityKt.drawPhoneWorldMap(this.accent, this.selectedCountry, this.vpnState, this.connectedColor, this.pulseAlpha, this.pulseR, (DrawScope) obj); return kotlin.Unit.INSTANCE;
            default:
                MainActivityKt.drawTvWorldMap(this.accent, this.selectedCountry, this.vpnState, this.connectedColor, this.pulseAlpha, this.pulseR, (DrawScope) obj); return kotlin.Unit.INSTANCE;
        }
    }
}
