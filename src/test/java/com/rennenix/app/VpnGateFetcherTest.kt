/*
 * Runs the server-list download against a local list server given as api_url in the rennenix_vpn
 * preferences. It checks that only the chosen country's servers are kept, at most the requested
 * number and ranked by the given mode, stored as ovpn_<country>_<index> plus ovpn_count_<country>.
 * A country without servers or an unreachable list must fail with an error and store nothing.
 */
package com.rennenix.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vpnlist.VpnListServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VpnGateFetcherTest {
    @get:Rule val folder = TemporaryFolder()
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    private val vpnPrefs = ctx.getSharedPreferences("rennenix_vpn", Context.MODE_PRIVATE)
    private var server: VpnListServer? = null

    private fun serve(vararg files: String) {
        // Each name becomes <name>.ovpn whose remote host is the second dash-separated field, so
        // "JP-high-900-100" holds "remote high 1194\n" and a stored config shows which server was
        // picked.
        files.forEach { File(folder.root, "$it.ovpn").writeText("remote ${it.split("-")[1]} 1194\n") }
        server = VpnListServer.start(folder.root.toPath(), 0)
        vpnPrefs.edit().putString("api_url", server!!.url()).commit()
    }

    /**
     * Stops the list server that is still running after each test; a test that stopped it itself
     * has set server to null.
     */
    @After fun stop() { server?.stop() }

    @Test
    fun storesTheBestServersOfOneCountryByScoreOrSpeed() = runBlocking {
        // The KR entry must never be stored for JP; the JP entries differ only in the trailing
        // fields that rank them.
        serve("JP-low-100-900", "JP-high-900-100", "JP-mid-500-500", "KR-other-999")
        val progress = mutableListOf<String>()
        // stable with a limit of 2 keeps high then mid and drops low; the callback must report
        // progress at least once.
        VpnGateFetcher.downloadProfiles(ctx, "JP", 2, "stable") { progress.add(it) }
        assertEquals(2, vpnPrefs.getInt("ovpn_count_JP", 0))
        assertEquals("remote high 1194\n", vpnPrefs.getString("ovpn_JP_0", null))
        assertEquals("remote mid 1194\n", vpnPrefs.getString("ovpn_JP_1", null))
        assertTrue(progress.isNotEmpty())

        // A new download rewrites the set: five are allowed but only three JP servers exist, and
        // fast ranks low first.
        VpnGateFetcher.downloadProfiles(ctx, "JP", 5, "fast")
        assertEquals(3, vpnPrefs.getInt("ovpn_count_JP", 0))
        assertEquals("remote low 1194\n", vpnPrefs.getString("ovpn_JP_0", null))
        // hasProfiles is checked with JP as the selected country, so it reflects the configs just
        // stored.
        ctx.getSharedPreferences("rennenix", Context.MODE_PRIVATE).edit().putString("country", "JP").commit()
        assertTrue(VpnGateFetcher.hasProfiles(ctx))
    }

    @Test
    fun failsWithoutStoringWhenTheCountryHasNoServerOrTheListIsUnreachable() = runBlocking {
        serve("KR-seoul-500")
        // TH has no server in the list; the failure must name the country and store no count.
        val none = runCatching { VpnGateFetcher.downloadProfiles(ctx, "TH", 5, "stable") }.exceptionOrNull()
        assertTrue(none!!.message!!.contains("TH"))
        assertFalse(vpnPrefs.contains("ovpn_count_TH"))

        // Setting server to null leaves @After nothing to stop again; the download must then fail
        // with its fixed message.
        server!!.stop(); server = null
        val down = runCatching { VpnGateFetcher.downloadProfiles(ctx, "KR", 5, "stable") }.exceptionOrNull()
        assertEquals("No se pudo descargar la lista de servidores", down!!.message)
        assertFalse(vpnPrefs.contains("ovpn_count_KR"))
    }
}
