/*
 * Imports every asset under salvavida as a saved profile, guarded by a flag in shared preferences
 * so the import runs once.
 */
package com.rennenix.app

import android.content.Context
import android.util.Log

/**
 * Carga los servidores de emergencia desde assets/salvavida una sola vez.
 */
object SalvavidaLoader {

    private const val PREFS       = "rennenix"
    private const val KEY_LOADED  = "salvavida_loaded"
    private const val TAG         = "SalvavidaLoader"

    fun loadIfNeeded(ctx: Context) {
        val prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getBoolean(KEY_LOADED, false)) return

        try {
            val assetList = ctx.assets.list("salvavida") ?: return
            // Para assets, ordenamos por nombre de archivo
            val orden = if (assetList.size > 1) {
                assetList.sorted()
            } else assetList.toList()

            // Display name example: Tokyo_01 - free.ovpn becomes Tokyo 01 - free after the suffix
            // and underscore steps, then Tokyo 01 — free.
            orden.forEachIndexed { _, filename ->
                val nombre  = filename
                    .removeSuffix(".ovpn")
                    .replace("_", " ")
                    .replace(" - ", " — ")

                val content = ctx.assets.open("salvavida/$filename")
                    .bufferedReader().use { it.readText() }

                val id      = ManualProfileManager.generateId()
                // Two empty strings are stored beside the content; requiresAuth decides from the
                // file text whether credentials are needed.
                val profile = ManualProfile(
                    id,
                    nombre,
                    content,
                    "",
                    "",
                    ManualProfileManager.requiresAuth(content)
                )
                ManualProfileManager.saveProfile(ctx, profile)
            }

            // The flag is set only after the loop. An exception leaves it unset, so the next call
            // starts again from the first asset without removing profiles already saved. An empty
            // folder still sets it.
            prefs.edit().putBoolean(KEY_LOADED, true).apply()
            Log.d(TAG, "Perfiles Salvavida cargados: ${assetList.size}")
        } catch (e: Exception) {
            Log.e(TAG, "Error cargando Salvavida: ${e.message}")
        }
    }
}
