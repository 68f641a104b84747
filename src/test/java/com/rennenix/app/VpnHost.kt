/*
 * Lets Robolectric tests watch VPN connections happen. An instance registers with VpnStatus and
 * keeps the last reported level; start() runs one OpenVPNService start and, while the level says
 * connecting, waits in real time, idling the main looper so the background connect result is
 * delivered. services() drains recorded starts through start(), and runUntil and run interleave
 * that draining with clock steps. Each test makes one instance and must call close(), or its
 * listener stays registered.
 */
package com.rennenix.app

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.VpnStatus
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration

/**
 * Does the host's part that Robolectric leaves undone: runs each recorded start of OpenVPNService
 * through the service and lets its connect thread report; other started services are kept in
 * [others]. The main looper's clock is moved on in steps.
 */
class VpnHost : VpnStatus.StateListener {
    val others = mutableListOf<Intent>()
    @Volatile private var level = ConnectionStatus.LEVEL_NOTCONNECTED
    private val looper get() = shadowOf(Looper.getMainLooper())

    init {
        ShadowVpnService.setPrepareResult(null) // the user has granted the VPN permission
        VpnStatus.addStateListener(this)
        // VpnStatus outlives a test: start from "not connected".
        start(Intent(app, OpenVPNService::class.java).setAction(OpenVPNService.DISCONNECT_VPN))
    }

    fun close() = VpnStatus.removeStateListener(this)

    override fun updateState(state: String, msg: String, resid: Int, level: ConnectionStatus, intent: Intent?) { this.level = level }
    override fun setConnectedVPN(uuid: String) {}

    private fun start(intent: Intent) {
        // Runs create and onStartCommand synchronously; a connect attempt leaves the level at
        // connecting while its thread works.
        Robolectric.buildService(OpenVPNService::class.java, intent).create().startCommand(0, 1)
        val until = System.currentTimeMillis() + 5000
        // Waits at most 5 s of real time; a start that settles at once, such as a disconnect or an
        // unknown profile, skips the loop, and after 5 s the method returns with whatever level
        // was reached.
        while (level == ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET && System.currentTimeMillis() < until) {
            // Idling the main looper delivers the result the connect thread posted to it.
            Thread.sleep(5); looper.idle()
        }
    }

    fun services() {
        while (true) {
            // nextStartedService removes the start it returns, so the loop ends once no recorded
            // start remains.
            val intent = shadowOf(app).nextStartedService ?: return
            // Starts of other services are only collected, never run, so a test can run them
            // itself.
            if (intent.component?.className == OpenVPNService::class.java.name) start(intent) else others += intent
        }
    }

    fun run(ms: Long) = runUntil(ms) { false }

    /** Moves the clock on in 250 ms steps until [done] or [ms] have passed; true when done. */
    fun runUntil(ms: Long = 60_000, done: () -> Boolean): Boolean {
        var left = ms
        while (left > 0) {
            // Drains starts before each check, so a connect triggered by the last clock step is
            // run; the short sleep gives background threads time.
            services(); Thread.sleep(10)
            if (done()) return true
            // The last step is capped at what is left: ms = 600 idles 250, 250, then 100, as left
            // falls to 350, 100 and -150.
            looper.idleFor(Duration.ofMillis(minOf(250, left))); left -= 250
        }
        // A final drain and idle, so a result reached in the last step still counts.
        services(); looper.idle()
        return done()
    }

    companion object {
        val app: Application get() = ApplicationProvider.getApplicationContext()
        fun prefs(name: String = "rennenix") = app.getSharedPreferences(name, 0)
        /**
         * Port 0 lets the OS choose a free loopback port; with a backlog of 50, connects complete
         * without any accept call.
         */
        fun listen() = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        /**
         * Opens and at once closes a listener, returning a port that nothing listens on anymore.
         */
        fun closedPort() = listen().use { it.localPort }
        /**
         * Minimal TCP config whose first remote is the loopback port; it has no auth-user-pass.
         */
        fun ovpn(port: Int) = "client\nproto tcp\nremote 127.0.0.1 $port\n"
    }
}
