/*
 * Downloads a CSV server list, keeps the rows of one country ranked by a numeric column, decodes
 * their Base64 OpenVPN configs and stores them; loadProfilesIntoManager later turns the stored
 * configs into OpenVPN profiles. The two sides share only the "rennenix_vpn" keys, so
 * downloadProfiles must have run for the country saved in "rennenix" before hasProfiles reports
 * true or loadProfilesIntoManager finds anything.
 */
package com.rennenix.app

import android.content.Context
import android.util.Base64
import android.util.Log
import de.blinkt.openvpn.core.ConfigParser
import de.blinkt.openvpn.core.ProfileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.StringReader
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection

/**
 * Reads the public VPN Gate server list and keeps the OpenVPN configs of one country in
 * "rennenix_vpn" as ovpn_<country>_<i> plus ovpn_count_<country>. The list URL is the "api_url"
 * preference of "rennenix_vpn", so another list server can stand in for the public one.
 */
object VpnGateFetcher {

    private const val TAG = "VpnGateFetcher"
    private const val DEFAULT_API_URL = "https://www.vpngate.net/api/iphone/"

    // CSV columns of the list: #HostName,IP,Score,Ping,Speed,CountryLong,CountryShort,...,OpenVPN_ConfigData_Base64
    private const val COL_SCORE = 2
    private const val COL_SPEED = 4
    private const val COL_COUNTRY = 6
    /**
     * Zero-based field positions after splitting a line on commas; the filter below keeps only
     * rows with at least 15 fields, so every index is in range.
     */
    private const val COL_CONFIG = 14

    /**
     * Stores the first count servers of country, by Score for mode "stable" and by Speed
     * otherwise. Throws with a message for the screen when the list can't be read or has no
     * server for country; nothing is stored then.
     */
    suspend fun downloadProfiles(ctx: Context, country: String, count: Int, mode: String,
                                 onProgress: (String) -> Unit = ::ignoreMessage) {
        val vpnPrefs = ctx.getSharedPreferences("rennenix_vpn", Context.MODE_PRIVATE)
        val apiUrl = vpnPrefs.getString("api_url", DEFAULT_API_URL) ?: DEFAULT_API_URL
        onProgress("Descargando lista...")
        val csv = try {
            // The blocking network read runs on the IO dispatcher, so the caller may be on the
            // main thread.
            withContext(Dispatchers.IO) { fetch(apiUrl) }
        } catch (e: Exception) {
            Log.e(TAG, "Error descargando lista: ${e.message}")
            // The original error is only logged; callers see this fixed message.
            throw Exception("No se pudo descargar la lista de servidores")
        }
        onProgress("Eligiendo servidores...")
        // Any mode other than "stable", including an unknown one, ranks by Speed.
        val column = if (mode == "stable") COL_SCORE else COL_SPEED
        // Rows are decoded from the last field; for count 2 and Speed values 900, "x" and 500, "x"
        // counts as 0 and the rows with 900 and 500 are kept.
        val configs = csv.lineSequence()
            .filter { it.isNotBlank() && !it.startsWith("*") && !it.startsWith("#") }
            .map { it.trim().split(",") }
            .filter { it.size > COL_CONFIG && it[COL_COUNTRY] == country }
            .sortedByDescending { it[column].toLongOrNull() ?: 0L }
            .take(count)
            .map { String(Base64.decode(it.last(), Base64.DEFAULT), Charsets.UTF_8) }
            .toList()
        // Checked before the editor opens, so a failed pick leaves earlier stored servers
        // untouched.
        if (configs.isEmpty()) throw Exception("No hay servidores disponibles para $country")
        val editor = vpnPrefs.edit()
        // Entries with higher indexes left from an earlier, larger download stay in the file, but
        // readers stop at ovpn_count_<country>.
        configs.forEachIndexed { i, config -> editor.putString("ovpn_${country}_$i", config) }
        editor.putInt("ovpn_count_$country", configs.size).commit()
    }

    private fun fetch(apiUrl: String): String {
        val conn = URL(apiUrl).openConnection() as HttpURLConnection
        (conn as? HttpsURLConnection)?.hostnameVerifier = DelegatingHostnameVerifier()
        conn.connectTimeout = 10000
        conn.readTimeout = 20000
        try {
            // Any status but 200 becomes an exception, which downloadProfiles turns into its list
            // error.
            if (conn.responseCode != HttpURLConnection.HTTP_OK) throw Exception("HTTP ${conn.responseCode}")
            return conn.inputStream.bufferedReader(Charsets.UTF_8).readText()
        } finally {
            // Runs on success and on failure, so the connection is released either way.
            conn.disconnect()
        }
    }

    fun hasProfiles(ctx: Context): Boolean {
        val country = ctx.getSharedPreferences("rennenix", Context.MODE_PRIVATE)
            .getString("country", "JP") ?: "JP"
        return ctx.getSharedPreferences("rennenix_vpn", Context.MODE_PRIVATE)
            .getInt("ovpn_count_$country", 0) > 0
    }

    /**
     * Only forwards to VpnManager.connectManual and returns its result.
     */
    fun loadManualProfileIntoManager(ctx: Context, ovpnContent: String, username: String, password: String): Boolean =
        VpnManager.connectManual(ctx, ovpnContent, username, password)

    /**
     * Adds the stored servers of the current country to the OpenVPN profile list without
     * connecting any of them.
     */
    suspend fun loadProfilesIntoManager(ctx: Context) {
        val vpnPrefs = ctx.getSharedPreferences("rennenix_vpn", Context.MODE_PRIVATE)
        val country = ctx.getSharedPreferences("rennenix", Context.MODE_PRIVATE)
            .getString("country", "JP") ?: "JP"
        val pm = ProfileManager.getInstance(ctx)
        for (i in 0 until vpnPrefs.getInt("ovpn_count_$country", 0)) {
            // A missing entry is skipped rather than stopping the loop.
            val content = vpnPrefs.getString("ovpn_${country}_$i", null) ?: continue
            try {
                val cp = ConfigParser()
                cp.parseConfig(StringReader(content))
                val profile = cp.convertProfile()
                // One-based display name: the first KR server becomes "Rennenix KR 1".
                profile.mName = "Rennenix $country ${i + 1}"
                pm.addProfile(profile)
            } catch (e: Exception) {
                // A config that fails to parse is logged and skipped, so the others still load.
                Log.e(TAG, "Error perfil $i: ${e.message}")
            }
        }
        // Saved once after the loop, with every server that parsed.
        pm.saveProfileList(ctx)
    }

    /**
     * Default for onProgress when the caller needs no messages.
     */
    @JvmStatic
    fun ignoreMessage(msg: String) {}
}
