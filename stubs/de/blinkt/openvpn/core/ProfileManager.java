// Stand-in for the OpenVPN engine library's ProfileManager: only what this app calls, plus a
// lookup by UUID for the stand-in service. Profiles live in memory; saveProfileList stores only
// names and UUIDs in the "openvpn_profiles" SharedPreferences file.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.SharedPreferences;

import de.blinkt.openvpn.VpnProfile;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ProfileManager {
    private static final String PREFS = "openvpn_profiles";
    private static ProfileManager instance;

    private final Map<String, VpnProfile> profiles = new LinkedHashMap<>();

    public static synchronized ProfileManager getInstance(Context context) {
        // Starts empty in every process and ignores the context, whereas the library's instance
        // loads stored profiles on first use, so a profile saved in an earlier run is found there
        // but not here.
        if (instance == null) instance = new ProfileManager();
        return instance;
    }

    public synchronized void addProfile(VpnProfile profile) {
        profiles.put(profile.getUUIDString(), profile);
    }

    public synchronized void saveProfileList(Context context) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear();
        Set<String> uuids = new HashSet<>(profiles.keySet());
        editor.putStringSet("profileuuids", uuids);
        for (VpnProfile p : profiles.values()) {
            editor.putString("name_" + p.getUUIDString(), p.mName);
        }
        editor.apply();
    }

    public static synchronized void setConnectedVpnProfile(Context context, VpnProfile profile) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("lastConnectedProfile", profile == null ? null : profile.getUUIDString())
                .apply();
    }

    /** Returns the profile added in this process with that UUID, or null. */
    public static synchronized VpnProfile get(Context context, String uuid) {
        if (uuid == null) return null;
        return getInstance(context).profiles.get(uuid);
    }
}
