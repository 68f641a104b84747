/*
 * Keeps imported .ovpn profiles as a single JSON array string, and every change is a full
 * read-modify-write: getProfiles parses the whole array, saveProfile and deleteProfile edit that
 * list, and store serializes all of it back. requiresAuth is also the default ManualProfile uses
 * for its flag, so a profile built from content with a bare auth-user-pass line asks for
 * credentials.
 */
package com.rennenix.app

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 * Imported profiles, kept in saved order as a JSON array in a preferences file of their own.
 */
object ManualProfileManager {

    private const val PREFS = "rennenix_profiles"
    private const val KEY   = "profiles"

    fun getProfiles(ctx: Context): List<ManualProfile> {
        // With nothing stored yet the result is an empty list; a stored value that is not a JSON
        // array makes the JSONArray constructor throw.
        val json = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null) ?: return emptyList()
        val array = JSONArray(json)
        return (0 until array.length()).map { i ->
            val o = array.getJSONObject(i)
            // id, name and ovpnContent must be present or getString throws; the optional fields
            // read back as empty strings and false when absent, so requiresAuth is not recomputed
            // from the content here.
            ManualProfile(o.getString("id"), o.getString("name"), o.getString("ovpnContent"),
                o.optString("username"), o.optString("password"), o.optBoolean("requiresAuth"))
        }
    }

    /** Replaces the profile with the same id in place, or adds it at the end. */
    fun saveProfile(ctx: Context, profile: ManualProfile) {
        val profiles = getProfiles(ctx).toMutableList()
        // Matching is by id only, so saving an edited profile under an existing id keeps its
        // position in the list.
        val index = profiles.indexOfFirst { it.id == profile.id }
        if (index >= 0) profiles[index] = profile else profiles.add(profile)
        store(ctx, profiles)
    }

    fun deleteProfile(ctx: Context, id: String) {
        // An unknown id leaves the list as it was, but it is still written back.
        store(ctx, getProfiles(ctx).filter { it.id != id })
    }

    /**
     * True when the config has an auth-user-pass line without a credentials file and no inline
     * <auth-user-pass> block, so the user has to give them.
     */
    fun requiresAuth(ovpnContent: String): Boolean {
        val lines = ovpnContent.lines().map { it.trim() }
        // An inline block wins even when a bare auth-user-pass line appears as well.
        if (lines.any { it.startsWith("<auth-user-pass>") }) return false
        return lines.any { it.split(Regex("\\s+")) == listOf("auth-user-pass") }
    }

    fun generateId(): String = UUID.randomUUID().toString()

    // commit() so the list read right after a save or delete already holds the change.
    private fun store(ctx: Context, profiles: List<ManualProfile>) {
        val array = JSONArray()
        profiles.forEach { p ->
            array.put(JSONObject().put("id", p.id).put("name", p.name).put("ovpnContent", p.ovpnContent)
                .put("username", p.username).put("password", p.password).put("requiresAuth", p.requiresAuth))
        }
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, array.toString()).commit()
    }
}
