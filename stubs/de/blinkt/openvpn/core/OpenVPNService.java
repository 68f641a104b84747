// Stand-in for the OpenVPN engine library's OpenVPNService: no tunnel, no native binary, no
// VpnService.Builder. "Connecting" is a TCP connect (3 s timeout) to the profile's remote host and
// port on a background thread; the result is reported through VpnStatus on the main thread.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import de.blinkt.openvpn.VpnProfile;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

public class OpenVPNService extends Service {
    public static final String DISCONNECT_VPN = "de.blinkt.openvpn.DISCONNECT_VPN";
    public static final String EXTRA_PROFILE_UUID = "de.blinkt.openvpn.profileUUID";
    public static final String EXTRA_START_REASON = "de.blinkt.openvpn.startReason";
    static final int CONNECT_TIMEOUT_MS = 3000;

    /** Bumped by every start and disconnect, so a late result of an older attempt is dropped. */
    private static final AtomicInteger attempt = new AtomicInteger();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && DISCONNECT_VPN.equals(intent.getAction())) {
            attempt.incrementAndGet();
            VpnStatus.updateStateString("NOPROCESS", "disconnected", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
            stopSelf();
            return START_NOT_STICKY;
        }
        String uuid = intent == null ? null : intent.getStringExtra(EXTRA_PROFILE_UUID);
        VpnProfile profile = ProfileManager.get(this, uuid);
        int mine = attempt.incrementAndGet();
        if (profile == null || profile.mServerName == null) {
            VpnStatus.updateStateString("NOPROCESS", "no profile for " + uuid, 0, ConnectionStatus.LEVEL_NOTCONNECTED);
            stopSelf();
            return START_NOT_STICKY;
        }
        String host = profile.mServerName;
        int port = profile.mServerPort;
        // Never calls startForeground, while the library's service shows an ongoing notification.
        VpnStatus.updateStateString("CONNECTING", host + ":" + port, 0,
                ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        Thread t = new Thread(() -> {
            boolean ok;
            String msg;
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
                ok = true;
                msg = host + ":" + port;
            } catch (IOException | IllegalArgumentException e) {
                ok = false;
                msg = host + ":" + port + ": " + e.getMessage();
            }
            boolean connected = ok;
            String message = msg;
            mainHandler.post(() -> {
                if (attempt.get() != mine) return; // superseded by a newer start or a disconnect
                if (connected) {
                    VpnStatus.setConnectedVPNProfile(uuid);
                    VpnStatus.updateStateString("CONNECTED", message, 0, ConnectionStatus.LEVEL_CONNECTED);
                } else {
                    VpnStatus.updateStateString("NOPROCESS", message, 0, ConnectionStatus.LEVEL_NOTCONNECTED);
                }
            });
        }, "openvpn-stand-in-connect");
        t.setDaemon(true);
        t.start();
        // Returns START_NOT_STICKY where the library returns START_STICKY, so a killed service is
        // not restarted; a null intent here just reports that there is no profile.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The stand-in tunnel goes away with the service.
        attempt.incrementAndGet();
        if (VpnStatus.lastLevel() != ConnectionStatus.LEVEL_NOTCONNECTED) {
            VpnStatus.updateStateString("NOPROCESS", "service stopped", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
