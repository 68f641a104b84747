/*
 * Starts and stops OpenVPN sessions through the bundled OpenVPN library. Server configs are read
 * from the rennenix_vpn preferences, keyed by the country saved in rennenix preferences (default
 * JP) and an index. connectBest starts at index 0 and connectNext rotates through the list; both
 * go through connectServer and share the in-memory currentServer. connectManual takes config text
 * and credentials directly. Both connect paths parse the config, apply the target-app split
 * tunnel, register the profile with the library's ProfileManager and launch it.
 */
package com.rennenix.app

import android.content.Context
import android.content.Intent
import android.util.Log
import de.blinkt.openvpn.core.ConfigParser
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.VPNLaunchHelper
import de.blinkt.openvpn.core.VpnStatus
import java.io.StringReader

object VpnManager {

    private const val TAG = "VpnManager"
    /**
     * Index of the last server tried; it lives only in memory, so it is back to 0 after the
     * process restarts.
     */
    private var currentServer = 0

    fun connectBest(ctx: Context): Boolean {
        val vpnPrefs = ctx.getSharedPreferences("rennenix_vpn", Context.MODE_PRIVATE)
        val country  = ctx.getSharedPreferences("rennenix", Context.MODE_PRIVATE)
            .getString("country", "JP") ?: "JP"
        val count    = vpnPrefs.getInt("ovpn_count_$country", 0)
        if (count == 0) return false
        currentServer = 0
        Log.d(TAG, "Conectando servidor 0 de $count disponibles")
        // The return value means the launch was requested, not that the tunnel is up; isConnected
        // reports that.
        return connectServer(ctx, 0)
    }

    fun connectNext(ctx: Context): Boolean {
        val vpnPrefs = ctx.getSharedPreferences("rennenix_vpn", Context.MODE_PRIVATE)
        val country  = ctx.getSharedPreferences("rennenix", Context.MODE_PRIVATE)
            .getString("country", "JP") ?: "JP"
        val count    = vpnPrefs.getInt("ovpn_count_$country", 0)
        if (count == 0) return false
        // Wraps around and brings the index back into range if the count shrank, e.g. index 4 with
        // count 3 gives 5 % 3 = 2.
        currentServer = (currentServer + 1) % count
        return connectServer(ctx, currentServer)
    }

    fun resetServer() { currentServer = 0 }

    fun disconnect(ctx: Context) {
        try {
            val intent = Intent(ctx, OpenVPNService::class.java)
            intent.action = "de.blinkt.openvpn.DISCONNECT_VPN"
            ctx.startService(intent)
            // Forzar detención del servicio después de 1 segundo
            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                stopVpnService(ctx)
            }, 1000)
        } catch (e: Exception) {
            Log.e(TAG, "Error al desconectar: ${e.message}")
        }
    }

    @JvmStatic
    fun stopVpnService(ctx: Context) {
        ctx.stopService(android.content.Intent(ctx,
            de.blinkt.openvpn.core.OpenVPNService::class.java))
    }

    fun isConnected(): Boolean = VpnStatus.isFullyConnected()

    private fun connectServer(ctx: Context, index: Int): Boolean {
        val vpnPrefs = ctx.getSharedPreferences("rennenix_vpn", Context.MODE_PRIVATE)
        val country  = ctx.getSharedPreferences("rennenix", Context.MODE_PRIVATE)
            .getString("country", "JP") ?: "JP"
        // A missing entry for this index returns false without attempting a launch.
        val ovpnContent = vpnPrefs.getString("ovpn_${country}_$index", null) ?: return false
        try {
            val cp = ConfigParser()
            cp.parseConfig(StringReader(ovpnContent))
            val profile = cp.convertProfile()
            // Modo de compatibilidad con OpenVPN 2.4
            profile.mCompatMode = 20400
            profile.mName            = "Rennenix VPN"

            // Split tunneling: solo la app seleccionada usa la VPN
            val targetApp = ctx.getSharedPreferences("rennenix", Context.MODE_PRIVATE)
                .getString("target_app", "") ?: ""
            if (targetApp.isNotEmpty()) {
                profile.mAllowedAppsVpn.add(targetApp)
                // Setting this flag to false makes the app list an allow list.
                profile.mAllowedAppsVpnAreDisallowed = false
            }

            // The profile is saved to the library's profile list and marked as connected before
            // startOpenVpn is called.
            val pm = de.blinkt.openvpn.core.ProfileManager.getInstance(ctx)
            pm.addProfile(profile)
            pm.saveProfileList(ctx)
            de.blinkt.openvpn.core.ProfileManager.setConnectedVpnProfile(ctx, profile)
            VPNLaunchHelper.startOpenVpn(profile, ctx, "rennenix", true)
            Log.d(TAG, "Conectando servidor $index")
            return true
        } catch (e: Exception) {
            Log.e(TAG, "Error perfil $index: ${e.message}")
            return false
        }
    }

    // ── Conexion con perfil manual ────────────────────────────
    // Parsea cualquier archivo .ovpn arbitrario y lo conecta
    fun connectManual(ctx: Context, ovpnContent: String, username: String, password: String): Boolean {
        try {
            val cp = ConfigParser()
            cp.parseConfig(StringReader(ovpnContent))
            val profile = cp.convertProfile()
            profile.mCompatMode      = 20400
            profile.mName            = "Rennenix VPN"

            val targetApp = ctx.getSharedPreferences("rennenix", android.content.Context.MODE_PRIVATE)
                .getString("target_app", "") ?: ""
            if (targetApp.isNotEmpty()) {
                profile.mAllowedAppsVpn.add(targetApp)
                profile.mAllowedAppsVpnAreDisallowed = false
            }

            // Inyectar credenciales si las hay
            if (username.isNotEmpty()) {
                profile.mUsername = username
                profile.mPassword = password
            }

            val pm = de.blinkt.openvpn.core.ProfileManager.getInstance(ctx)
            pm.addProfile(profile)
            pm.saveProfileList(ctx)
            de.blinkt.openvpn.core.ProfileManager.setConnectedVpnProfile(ctx, profile)
            VPNLaunchHelper.startOpenVpn(profile, ctx, "rennenix", true)
            Log.d(TAG, "Conectando perfil manual")
            return true
        } catch (e: Exception) {
            Log.e(TAG, "Error perfil manual: ${e.message}")
            return false
        }
    }
}
