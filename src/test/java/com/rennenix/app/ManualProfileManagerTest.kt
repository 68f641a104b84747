/*
 * Checks the manual-profile store against Robolectric's application context. Saving a profile
 * whose id is already stored replaces that entry in place instead of adding one, and deleting
 * removes by id. A config counts as needing credentials only when auth-user-pass has neither a
 * file argument nor an inline block.
 */
package com.rennenix.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ManualProfileManagerTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun savesReplacesByIdAndDeletesInOrder() {
        val a = ManualProfile("a", "Casa", "remote 10.0.0.1 1194\nauth-user-pass\n", "ana", "pw")
        val b = ManualProfile("b", "Oficina", "remote 10.0.0.2 1194\n")
        ManualProfileManager.saveProfile(ctx, a)
        ManualProfileManager.saveProfile(ctx, b)
        // Same id "a" with a new name: the list must still hold two entries, with the renamed one
        // first where a stood, so order follows the first save.
        ManualProfileManager.saveProfile(ctx, a.copy(name = "Casa 2"))
        assertEquals(listOf(a.copy(name = "Casa 2"), b), ManualProfileManager.getProfiles(ctx))
        assertTrue(ManualProfileManager.getProfiles(ctx)[0].requiresAuth)

        ManualProfileManager.deleteProfile(ctx, "a")
        assertEquals(listOf(b), ManualProfileManager.getProfiles(ctx))
    }

    @Test
    fun requiresAuthOnlyWithoutCredentialsFileOrInlineBlock() {
        // A bare auth-user-pass line anywhere in the config is enough; the directives around it do
        // not matter.
        assertTrue(ManualProfileManager.requiresAuth("client\nauth-user-pass\nremote h 1\n"))
        assertFalse(ManualProfileManager.requiresAuth("auth-user-pass creds.txt\n"))
        assertFalse(ManualProfileManager.requiresAuth("auth-user-pass\n<auth-user-pass>\nu\np\n</auth-user-pass>\n"))
        // With no auth-user-pass at all, no credentials are asked for.
        assertFalse(ManualProfileManager.requiresAuth("client\nremote h 1\n"))
    }
}
