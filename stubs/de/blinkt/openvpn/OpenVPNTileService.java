// Stand-in for the OpenVPN engine library's OpenVPNTileService: only what this app calls
// (baseContext and getString, both inherited from TileService); no tile logic.
package de.blinkt.openvpn;

import android.service.quicksettings.TileService;

public class OpenVPNTileService extends TileService {
}
