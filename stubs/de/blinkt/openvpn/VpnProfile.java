// Stand-in for the OpenVPN engine library's VpnProfile: only the fields this app sets plus the
// parsed remote (host, port, protocol) and a random UUID; no tunnel settings.
package de.blinkt.openvpn;

import java.util.HashSet;
import java.util.UUID;

public class VpnProfile {
    public int mCompatMode;
    public String mName;
    public HashSet<String> mAllowedAppsVpn = new HashSet<>();
    public boolean mAllowedAppsVpnAreDisallowed = true;
    public String mUsername;
    public String mPassword;

    /** Parsed from the config's first {@code remote} line. */
    public String mServerName;
    public int mServerPort = 1194;
    public boolean mUseUdp = true;
    /** True when the config has an {@code auth-user-pass} directive. */
    public boolean mAuthUserPass;

    private final UUID mUuid = UUID.randomUUID();

    /**
     * Only sets the name here; the library's constructor also creates a default connection entry.
     */
    public VpnProfile(String name) {
        mName = name;
    }

    public UUID getUUID() {
        return mUuid;
    }

    public String getUUIDString() {
        return mUuid.toString();
    }
}
