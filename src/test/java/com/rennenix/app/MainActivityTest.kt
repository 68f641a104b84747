/*
 * Robolectric tests of MainActivity's connect flow against a local listener: onMain resets the
 * "rennenix" settings, launches the screen and hands it to a block, while VpnHost's run, runUntil
 * and services calls between assertions let the flow proceed. The tests follow a profile from
 * SALTAR through Conectando, Verificando and ¡Saltamos! to DETENER, and cover fallback across
 * stored servers, the target app and timer, the countdown when coming from configuration, refused
 * VPN consent and opening settings.
 */
package com.rennenix.app

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.rennenix.app.VpnHost.Companion.app
import com.rennenix.app.VpnHost.Companion.closedPort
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
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp") // the whole phone screen, down to its settings row
class MainActivityTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Created for each test and closed with the listener in tearDown.
     */
    private val host = VpnHost()
    private val server = listen()
    /**
     * Set in onMain so the helpers can read the activity's flows.
     */
    private lateinit var main: MainActivity

    @After fun tearDown() { host.close(); server.close() }

    private fun shows(text: String) = compose.onNodeWithText(text).assertExists()
    private fun click(text: String, substring: Boolean = false) = compose.onNodeWithText(text, substring).performClick()
    private fun connected() = main.vpnStateFlow.value == VpnState.CONNECTED
    /**
     * Drains the queue, so each call sees only activities started since the previous one.
     */
    private fun startedActivities() = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    private fun manualProfile(port: Int = server.localPort) =
        ManualProfileManager.saveProfile(app, ManualProfile("m1", "Casa", ovpn(port)))

    /** Opens the main screen with these "rennenix" settings (and a saved country). */
    private fun onMain(vararg settings: Pair<String, Any>, block: (ActivityScenario<MainActivity>) -> Unit) {
        // Clearing keeps settings from an earlier onMain call in the same test from leaking; JP is
        // the country whose stored servers online mode reads.
        val edit = prefs().edit().clear().putString("country", "JP")
        settings.forEach { (k, v) ->
            when (v) { is Boolean -> edit.putBoolean(k, v); is Int -> edit.putInt(k, v); else -> edit.putString(k, v.toString()) }
        }
        edit.commit()
        // use closes the scenario after the block, so the next onMain starts a fresh activity.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { main = it }
            compose.waitForIdle()
            block(scenario)
        }
    }

    private fun connectAndStop() {
        click("SALTAR")
        shows("Conectando...")
        // runUntil's result is asserted, so the test fails when the state is never reached.
        assertTrue(host.runUntil { connected() })
        shows("Verificando...")
        host.run(1500)
        shows("¡Saltamos!")
        assertTrue(VpnManager.isConnected())
        click("DETENER")
        host.services()
        shows("VPN detenida")
        assertFalse(VpnManager.isConnected())
    }

    @Test
    fun connectsTheSelectedProfileAndStopsOnPhoneAndTv() {
        manualProfile()
        onMain("vpn_mode" to "manual", "manual_profile_id" to "m1") { connectAndStop() }
        // Japon-1 points at 127.0.0.1:1194; a listener that already holds the port answers too.
        val japan = runCatching { ServerSocket(1194, 50, InetAddress.getLoopbackAddress()) }.getOrNull()
        try {
            onMain("is_tv" to true, "vpn_mode" to "salvavida", "salvavida_selected" to "Japon-1") { connectAndStop() }
        } finally { japan?.close() }
        onMain("vpn_mode" to "manual", "manual_profile_id" to "gone") {
            // No saved profile has the id "gone".
            click("SALTAR"); shows("Sin perfil — ve a Configuración")
        }
        // Auto mode with nothing stored for JP.
        onMain("vpn_mode" to "auto") { click("SALTAR"); shows("Sin servidores — ve a Configuración") }
    }

    private fun storeServers(vararg ports: Int) {
        // Writes the same keys downloadProfiles would, so online mode reads these servers as if
        // downloaded.
        val edit = prefs("rennenix_vpn").edit().putInt("ovpn_count_JP", ports.size)
        ports.forEachIndexed { i, port -> edit.putString("ovpn_JP_$i", ovpn(port)) }
        edit.commit()
    }

    @Test
    fun onlineModeFallsBackServerByServer() {
        // With both servers unreachable the flow ends STOPPED and asks to retry.
        storeServers(closedPort(), closedPort())
        onMain("vpn_mode" to "auto") {
            click("SALTAR")
            assertTrue(host.runUntil { main.vpnStateFlow.value == VpnState.STOPPED })
            shows("Sin servidores disponibles — intentá de nuevo")
        }
        // The reachable third server is expected to connect after the two failures.
        storeServers(closedPort(), closedPort(), server.localPort)
        onMain("vpn_mode" to "auto") {
            click("SALTAR")
            assertTrue(host.runUntil { connected() })
            host.run(1500)
            shows("¡Saltamos!")
        }
    }

    @Test
    fun afterConnectingOpensTheTargetAppAndStartsTheTimer() {
        val game = ComponentName("com.example.juego", "com.example.juego.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(game)
        shadowOf(app.packageManager).addIntentFilterForActivity(game,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        manualProfile()
        onMain("vpn_mode" to "manual", "manual_profile_id" to "m1", "target_app" to game.packageName, "timer_seconds" to 60) {
            click("5") // skips the countdown before connecting
            assertTrue(host.runUntil { connected() })
            // The target app is not launched while connecting, only once ¡Saltamos! shows.
            assertTrue(startedActivities().none { it.component == game })
            host.run(1500)
            shows("¡Saltamos!")
            assertTrue(startedActivities().any { it.component == game })
            // single fails unless exactly one started service is the timer.
            val timer = host.others.single { it.component?.className == VpnTimerService::class.java.name }
            assertEquals(60, timer.getIntExtra("timer_seconds", 0))
            shows("60")
            host.run(1000)
            shows("59")
            // Tapping the countdown stops the VPN, and -1 means no countdown is running.
            click("59")
            shows("VPN detenida")
            assertEquals(-1, main.countdownFlow.value)
        }
    }

    @Test
    fun comingBackWithATargetAppCountsDownThenConnects() {
        manualProfile()
        onMain("vpn_mode" to "manual", "manual_profile_id" to "m1", "target_app" to "com.example.juego", "from_config" to true) {
            // One step per second; the state stays IDLE throughout.
            for (i in 5 downTo 1) {
                shows("Conectando en ${i}s...")
                shows("$i")
                assertEquals(VpnState.IDLE, main.vpnStateFlow.value) // not connecting yet
                host.run(1000)
            }
            assertTrue(host.runUntil { connected() })
        }
    }

    @Test
    fun refusingTheVpnPermissionStopsAndAsksNoMore() {
        // A non-null prepare result means consent has to be asked.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        manualProfile()
        onMain("vpn_mode" to "manual", "manual_profile_id" to "m1", "target_app" to "com.example.juego") { scenario ->
            host.run(5000)
            val ask = shadowOf(main).nextStartedActivityForResult
            // Moving to STARTED, delivering the result, then resuming mirrors coming back from the
            // consent screen.
            scenario.moveToState(Lifecycle.State.STARTED)
            shadowOf(main).receiveResult(ask.intent, Activity.RESULT_CANCELED, null)
            scenario.moveToState(Lifecycle.State.RESUMED)
            host.run(6000)
            assertEquals(VpnState.STOPPED, main.vpnStateFlow.value)
            // No second request follows the refusal.
            assertNull(shadowOf(main).nextStartedActivityForResult)
        }
    }

    @Test
    fun settingsButtonOpensConfigurationWhichStopsTheVpnAndTimer() {
        manualProfile()
        onMain("vpn_mode" to "manual", "manual_profile_id" to "m1") {
            click("SALTAR")
            assertTrue(host.runUntil { connected() })
            click("Configuración", substring = true)
            val config = startedActivities().single { it.component?.className == ConfigActivity::class.java.name }
            // Launching the intent the settings button started is what stops the VPN and the timer
            // service.
            ActivityScenario.launch<ConfigActivity>(config).use {
                compose.waitForIdle()
                host.services()
                assertFalse(VpnManager.isConnected())
                // Drains the stopped-service queue to find the timer among them.
                val stopped = generateSequence { shadowOf(app).nextStoppedService }.toList()
                assertTrue(stopped.any { it.component?.className == VpnTimerService::class.java.name })
            }
        }
    }
}
