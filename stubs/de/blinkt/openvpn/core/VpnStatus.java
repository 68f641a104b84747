// Stand-in for the OpenVPN engine library's VpnStatus: only the state reporting this app and the
// stand-in service use. Only the last level is kept; listeners are called on the main thread.
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId,
                         ConnectionStatus level, Intent intent);

        void setConnectedVPN(String uuid);
    }

    private static final CopyOnWriteArrayList<StateListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static volatile String lastState = "NOPROCESS";
    private static volatile String lastMessage = "";
    private static volatile int lastResId = 0;
    private static volatile String connectedUuid;

    /** Registers the listener and then tells it the last state (on the main thread). */
    public static void addStateListener(StateListener listener) {
        if (!listeners.addIfAbsent(listener)) return;
        onMain(() -> {
            if (!listeners.contains(listener)) return;
            if (lastLevel == ConnectionStatus.LEVEL_CONNECTED && connectedUuid != null) {
                listener.setConnectedVPN(connectedUuid);
            }
            // The Intent argument is always null in this stub, while the library passes along the
            // intent of the last state update.
            listener.updateState(lastState, lastMessage, lastResId, lastLevel, null);
        });
    }

    public static void removeStateListener(StateListener listener) {
        listeners.remove(listener);
    }

    public static boolean isFullyConnected() {
        return lastLevel == ConnectionStatus.LEVEL_CONNECTED;
    }

    static ConnectionStatus lastLevel() {
        return lastLevel;
    }

    /** Remembers the connected profile and tells the listeners (on the main thread). */
    public static void setConnectedVPNProfile(String uuid) {
        onMain(() -> {
            connectedUuid = uuid;
            for (StateListener l : listeners) l.setConnectedVPN(uuid);
        });
    }

    /** Records the new state and tells every listener (on the main thread). */
    public static void updateStateString(String state, String msg, int resid, ConnectionStatus level) {
        onMain(() -> {
            lastState = state;
            lastMessage = msg == null ? "" : msg;
            lastResId = resid;
            lastLevel = level;
            if (level != ConnectionStatus.LEVEL_CONNECTED) connectedUuid = null;
            // CopyOnWriteArrayList iterates over a snapshot, so listeners may remove themselves.
            for (StateListener l : listeners) l.updateState(state, lastMessage, resid, level, null);
        });
    }

    /** Runs now when already on the main thread, otherwise posts to the main looper. */
    private static void onMain(Runnable r) {
        Looper main = Looper.getMainLooper();
        // The library calls listeners directly on the reporting thread; here a call from another
        // thread returns before any listener runs.
        if (Looper.myLooper() == main) r.run();
        else new Handler(main).post(r);
    }
}
