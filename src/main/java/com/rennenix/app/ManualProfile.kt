package com.rennenix.app

/**
 * An imported .ovpn profile. requiresAuth defaults to what the content asks for, so a profile
 * rebuilt on edit keeps the flag.
 */
data class ManualProfile(
    val id: String,
    val name: String,
    val ovpnContent: String,
    val username: String = "",
    val password: String = "",
    val requiresAuth: Boolean = ManualProfileManager.requiresAuth(ovpnContent)
)
