// Stand-in for the OpenVPN engine library's VPNLaunchHelper: only startOpenVpn, which starts the
// stand-in OpenVPNService for the profile's UUID.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;

import de.blinkt.openvpn.VpnProfile;

public class VPNLaunchHelper {
    public static void startOpenVpn(VpnProfile profile, Context context, String startReason,
                                    boolean replaceRunningVpn) {
        Intent intent = new Intent(context, OpenVPNService.class);
        intent.putExtra(OpenVPNService.EXTRA_PROFILE_UUID, profile.getUUIDString());
        intent.putExtra(OpenVPNService.EXTRA_START_REASON, startReason);
        // Ignores replaceRunningVpn; the library uses startForegroundService on Android 8 and
        // later.
        context.startService(intent);
    }
}
