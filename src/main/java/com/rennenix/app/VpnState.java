package com.rennenix.app;

public enum VpnState {
    IDLE,
    CONNECTING,
    CONNECTED,
    STOPPED;

    private static final enums.EnumEntryList entries;

    public static enums.EnumEntryList getEntries() {
        return entries;
    }

    static {
        // Built once from values(), so entries keep declaration order.
        entries = enumsupport.EnumEntriesFactory.createEntries(values());
    }
}
