/*
 * Names the four VPN connection phases and exposes them as Kotlin EnumEntries.
 */
package com.rennenix.app;

public enum VpnState {
    IDLE,
    CONNECTING,
    CONNECTED,
    STOPPED;

    private static final kotlin.enums.EnumEntries<VpnState> entries;

    public static kotlin.enums.EnumEntries<VpnState> getEntries() {
        return entries;
    }

    static {
        // Built once from values() when the class loads, so getEntries returns the same list
        // without copying the array on each call.
        entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }
}
