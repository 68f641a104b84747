/*
 * Drives the app's launcher activity through its first-start flow and checks which activity each
 * run hands over to. The onboarding is passed either by skipping at once or by paging forward and
 * choosing TV on the last page, and both must set onboarding_done and open the configuration
 * screen. After that the launcher goes straight to the main screen, which itself forwards to
 * configuration. Each run launches one activity, clicks button texts in order and reads the next
 * started activity that Robolectric recorded.
 */
package com.rennenix.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OnboardingTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = app.getSharedPreferences("rennenix", 0)

    /** Starts [intent], clicks [buttons] in turn and returns the activity it then opened. */
    private fun run(intent: Intent, vararg buttons: String): Intent {
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            buttons.forEach { compose.onNodeWithText(it).performClick() }
            compose.waitForIdle()
            // The launched activity must be finishing after it hands over, unless it is already
            // destroyed, in which case there is nothing left to check.
            if (scenario.state != Lifecycle.State.DESTROYED) scenario.onActivity { assertTrue(it.isFinishing) }
        }
        // getNextStartedActivity takes the start off Robolectric's queue, so each run reads only
        // what its own flow started; a run that starts nothing fails when its name is read.
        return shadowOf(app).nextStartedActivity
    }
    private val Intent.name get() = component!!.className

    @Test
    fun firstStartShowsOnboardingThenConfigurationLaterStartsGoToMain() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        for (path in listOf(arrayOf("Saltar intro"), arrayOf("Siguiente →", "Siguiente →", "TV", "¡Vamos a saltar!"))) {
            // Clearing the preferences makes each path a first start again, so the second path is
            // not cut short by the first path's onboarding_done.
            prefs.edit().clear().commit()
            assertEquals(ConfigActivity::class.java.name, run(launcher, *path).name)
            assertTrue(prefs.getBoolean("onboarding_done", false))
        }
        // The device type chosen on the last page is kept, also by the configuration screen.
        assertTrue(prefs.getBoolean("is_tv", false))
        ActivityScenario.launch(ConfigActivity::class.java).close()
        assertTrue(prefs.getBoolean("is_tv", false))
        // With onboarding done and no clicks, the launcher must now open the main screen.
        val main = run(launcher)
        assertEquals(MainActivity::class.java.name, main.name)
        // Launched on its own with no clicks, the main screen still starts the configuration
        // screen and finishes.
        assertEquals(ConfigActivity::class.java.name, run(main).name)
    }
}
