/*
 * Tests two background paths of the app against a loopback socket that plays the VPN server, since
 * a connection counts as up once a TCP connect to it succeeds. One test restarts the countdown
 * service and reads its foreground notification each second until, at zero, the VPN is
 * disconnected, the main screen finishes and the process is killed. The other sends boot
 * broadcasts and checks that BootService waits for the user to unlock before connecting a stored
 * manual profile, or in auto mode a server first downloaded from a local list. VpnHost runs the
 * recorded VPN starts and advances the main looper's clock between checks.
 */
package com.rennenix.app

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.os.UserManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.rennenix.app.VpnHost.Companion.app
import com.rennenix.app.VpnHost.Companion.listen
import com.rennenix.app.VpnHost.Companion.ovpn
import com.rennenix.app.VpnHost.Companion.prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import vpnlist.VpnListServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val folder = TemporaryFolder()
    private val host = VpnHost()
    /**
     * This socket is what every VPN connect in these tests reaches; it stays open until tearDown.
     */
    private val server = listen()

    /**
     * Runs after every test, pass or fail, detaching the VpnStatus listener and freeing the port.
     */
    @After fun tearDown() { host.close(); server.close() }

    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Test
    fun timerCountsDownThenDisconnectsAndClosesTheMainScreen() {
        // Empty username and password, because the config from ovpn() has no auth-user-pass line.
        VpnManager.connectManual(app, ovpn(server.localPort), "", "")
        assertTrue(host.runUntil { VpnManager.isConnected() })
        prefs().edit().putString("country", "JP").commit()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForIdle()
            lateinit var main: MainActivity
            scenario.onActivity { main = it }
            // A second start replaces the first, 1-second countdown.
            val timer = Robolectric.buildService(VpnTimerService::class.java, Intent().putExtra("timer_seconds", 1))
                .create().startCommand(0, 1).withIntent(Intent().putExtra("timer_seconds", 3)).startCommand(0, 2).get()
            val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
            assertEquals(42, shadowOf(timer).lastForegroundNotificationId)
            // Three reads, with the clock moved 1 s before only the second and third, so the
            // countdown restarted at 3 reads as 3s, 2s, 1s.
            val shown = (1..3).map { if (it > 1) host.run(1000); notifications.getNotification(42).text() }
            assertEquals((3 downTo 1).map { "Rennenix — desconexion en ${it}s" }, shown)
            // Still connected after 2 s of clock, so the replaced 1-second countdown no longer
            // acts.
            assertTrue(VpnManager.isConnected() && !main.isFinishing)
            // The fourth second brings the countdown to zero.
            host.run(1000)
            assertFalse(VpnManager.isConnected())
            assertTrue(main.isFinishing)
            host.run(500)
            // Robolectric's ShadowProcess only records the kill; the test JVM goes on.
            assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        }
    }

    /**
     * Sends BOOT_COMPLETED to this package only, then idles the main looper so the receiver has
     * run before the test inspects started services.
     */
    private fun boot() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts BootService as the host would for the start that the boot receiver recorded. */
    private fun bootService(): BootService {
        // Takes the recorded start off Robolectric's queue, so each boot needs its own call.
        val start = shadowOf(app).nextStartedService
        assertEquals(BootService::class.java.name, start.component?.className)
        val svc = Robolectric.buildService(BootService::class.java, start).create().startCommand(0, 1).get()
        val notification = shadowOf(svc).lastForegroundNotification
        assertEquals("Esperando desbloqueo...", notification.text())
        return svc
    }

    @Test
    fun connectsAtBootOnceTheUserIsUnlocked() {
        boot()
        // boot_connect is not set yet, so boot must start no service.
        assertNull(shadowOf(app).nextStartedService)

        // The flag goes into device-protected storage, which Android lets the app read before the
        // user unlocks; the profile and mode stay in the normal preferences.
        app.createDeviceProtectedStorageContext().getSharedPreferences("rennenix", 0).edit()
            .putBoolean("boot_connect", true).commit()
        ManualProfileManager.saveProfile(app, ManualProfile("m1", "Casa", ovpn(server.localPort)))
        prefs().edit().putString("vpn_mode", "manual").putString("manual_profile_id", "m1").commit()
        val users = shadowOf(app.getSystemService(UserManager::class.java))
        users.setUserUnlocked(false)
        boot()
        bootService()
        // Five seconds of clock while locked must not connect.
        host.run(5000)
        assertFalse(VpnManager.isConnected())
        users.setUserUnlocked(true)
        // The unlock broadcast lets the waiting service connect profile m1 to the local socket.
        app.sendBroadcast(Intent(Intent.ACTION_USER_UNLOCKED))
        assertTrue(host.runUntil { VpnManager.isConnected() })

        // Online mode with no stored server: the list is downloaded first.
        host.services(); VpnManager.disconnect(app); host.services()
        // A JP list entry whose config points at the same loopback socket, so the downloaded
        // server can be reached.
        File(folder.root, "JP-local-900.ovpn").writeText(ovpn(server.localPort))
        val list = VpnListServer.start(folder.root.toPath(), 0)
        try {
            // api_url in rennenix_vpn points the download at this list server.
            prefs("rennenix_vpn").edit().putString("api_url", list.url()).commit()
            prefs().edit().putString("vpn_mode", "auto").putString("country", "JP").commit()
            boot()
            bootService()
            assertTrue(host.runUntil { VpnManager.isConnected() })
            // One stored JP config means the download ran during this boot, since this test had
            // stored none for JP before.
            assertEquals(1, prefs("rennenix_vpn").getInt("ovpn_count_JP", 0))
        } finally { list.stop() }
    }
}
