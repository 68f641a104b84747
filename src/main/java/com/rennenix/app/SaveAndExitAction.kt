/*
 * Suspends while VpnGateFetcher.loadProfilesIntoManager runs with the held activity.
 */
package com.rennenix.app

class SaveAndExitAction(
    private val activity: ConfigActivity
) {
    suspend fun saveAndExit() {
        VpnGateFetcher.loadProfilesIntoManager(activity)
    }
}
