/*
 * Resolves the launcher activity from the package's MAIN/LAUNCHER intent filter instead of naming
 * a class, so it follows whatever the manifest declares, then dumps the Compose text tree and
 * draws the decor view into a PNG.
 */
package com.rennenix.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): launches the manifest's MAIN/LAUNCHER activity as the home screen
 * does, lets it settle, prints the texts on screen and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class AppStart {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // first() throws when no activity matches, which fails the run.
        val info = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        // Making the intent explicit lets ActivityScenario start exactly the resolved activity.
        launch.setClassName(info.packageName, info.name)
        ActivityScenario.launch<Activity>(launch).use { scenario ->
            compose.waitForIdle()
            println("START ${info.name}")
            // The unmerged tree lists texts inside merged nodes, such as button labels, one by
            // one.
            collect(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println("  $it") }
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                // Native graphics mode makes draw produce real pixels at the view's laid-out size.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                // The path is relative to the working directory; PNG is lossless, so the quality
                // value has no effect.
                File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("SCREENSHOT target/start-screen.png ${view.width}x${view.height}")
            }
        }
    }

    /**
     * Depth-first: a node's own texts come before those of its children.
     */
    private fun collect(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            node.children.flatMap { collect(it) }
}
