/*
 * Robolectric tests that drive ConfigActivity through its Compose UI and then check what reached
 * the preferences, the manual profile store and the OpenVPN profile list. open writes settings
 * before launching, save taps the save button and checks MainActivity was started, and answer
 * completes the latest activity-for-result request. The tests cover online download from a local
 * list server, the bundled recommended profiles, manual import, edit and delete, and the TV
 * connection settings.
 */
package com.rennenix.app

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowVpnService
import vpnlist.VpnListServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h1400dp") // tall enough to show the whole screen without scrolling
class ConfigActivityTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val folder = TemporaryFolder()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = app.getSharedPreferences("rennenix", 0)
    /**
     * Only the online test starts a server; stop() runs after every test and skips when there is
     * none.
     */
    private var server: VpnListServer? = null

    @After fun stop() { server?.stop() }

    private fun open(vararg saved: Pair<String, Any>): ActivityScenario<ConfigActivity> {
        val edit = prefs.edit()
        // Only Int and String values are supported; any other type fails the cast.
        saved.forEach { (k, v) -> if (v is Int) edit.putInt(k, v) else edit.putString(k, v as String) }
        // commit writes the values before the activity is launched and reads them.
        edit.commit()
        return ActivityScenario.launch(ConfigActivity::class.java)
    }

    private fun click(text: String) = compose.onNodeWithText(text).performClick()
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Saves and returns the intent that opened the main screen. */
    private fun save(): Intent {
        click("Guardar configuración")
        compose.waitForIdle()
        // nextStartedActivity takes the latest start from the queue; the test fails unless it
        // targets MainActivity.
        return shadowOf(app).nextStartedActivity.also { assertEquals(MainActivity::class.java.name, it.component!!.className) }
    }

    /** Answers the last activity started for a result (file picker, VPN consent). */
    private fun answer(scenario: ActivityScenario<ConfigActivity>, data: Intent?) = scenario.onActivity {
        // Consumes the pending request so a later call sees the next one.
        val request = shadowOf(it).nextStartedActivityForResult
        // Always answers RESULT_OK; the VPN consent case passes null data.
        shadowOf(it).receiveResult(request.intent, Activity.RESULT_OK, data)
    }

    @Test
    fun onlineDownloadsTheCountrysServersFromTheListAndSaves() {
        // The test expects the list built from this folder to hold only a KR server, so the first
        // download for the default JP ends in the no-servers error.
        File(folder.root, "KR-seoul-500.ovpn").writeText("remote 127.0.0.1 1194\n")
        // Port 0 lets the system pick a free port; url() gives the address written to api_url so
        // VpnGateFetcher reads this list.
        server = VpnListServer.start(folder.root.toPath(), 0)
        app.getSharedPreferences("rennenix_vpn", 0).edit().putString("api_url", server!!.url()).commit()
        val scenario = open()
        click("Online")
        click("Descargar servidor")
        val error = "No hay servidores disponibles para JP"
        // The download runs off the main thread, so the text is polled for up to 10 seconds.
        compose.waitUntil(10_000) { shown(error) }
        val box = compose.onNodeWithText(error).fetchSemanticsNode().boundsInWindow
        scenario.onActivity { // the message is drawn in red
            val view = it.window.decorView
            val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { b -> view.draw(Canvas(b)) }
            // Passes when at least one pixel inside the message bounds is strongly red and weakly
            // green.
            assertTrue((box.left.toInt() until box.right.toInt()).any { x -> (box.top.toInt() until box.bottom.toInt())
                .any { y -> shot.getPixel(x, y).let { p -> Color.red(p) > 200 && Color.green(p) < 128 } } })
        }
        // Without a downloaded server the button that depends on it stays disabled.
        compose.onNodeWithText("Primero descargá un servidor").assertIsNotEnabled()

        click("🇯🇵 Japón")
        click("🇰🇷 Corea")
        click("Descargar servidor")
        compose.waitUntil(10_000) { shown("✓ Servidor listo") }
        save()
        // The chosen country is saved, and online mode is stored as "auto".
        assertEquals("KR", prefs.getString("country", null))
        assertEquals("auto", prefs.getString("vpn_mode", null))
        // The first KR server was added to the OpenVPN profile list under its one-based name.
        assertTrue(app.getSharedPreferences("openvpn_profiles", 0).all.containsValue("Rennenix KR 1"))
    }

    @Test
    fun recommendedOffersTheBundledProfiles() {
        open()
        // Saving stays disabled until a recommended server is chosen.
        compose.onNodeWithText("Guardar configuración").assertIsNotEnabled()
        click("Elegir servidor")
        assertTrue(shown("🇨🇦 Canada-1"))
        click("🇯🇵 Japon-1")
        assertTrue(shown("Japon-1"))
        save()
        // Recommended mode is stored as "salvavida" together with the chosen bundled name.
        assertEquals("salvavida", prefs.getString("vpn_mode", null))
        assertEquals("Japon-1", prefs.getString("salvavida_selected", null))
    }

    @Test
    fun manualImportsEditsAndDeletesProfiles() {
        // Starting in manual mode shows the import button.
        val scenario = open("vpn_mode" to "manual")
        fun import(name: String, content: String) {
            click("+ Importar .ovpn")
            // Answers the file picker with a file written to the temporary folder, then expects
            // the new-profile dialog.
            answer(scenario, Intent().setData(Uri.fromFile(folder.newFile(name).apply { writeText(content) })))
            assertTrue(shown("Nuevo perfil"))
        }
        import("casa.ovpn", "remote 127.0.0.1 1194\nauth-user-pass\n")
        compose.onNodeWithText("Usuario").performTextInput("ana")
        compose.onNodeWithText("Contraseña").performTextInput("pw")
        click("Guardar")
        assertTrue(shown("casa") && shown("ana") && shown("✓ Activo"))
        import("oficina.ovpn", "remote 127.0.0.2 1194\nauth-user-pass pass.txt\n")
        assertTrue(!shown("Usuario"))
        click("Guardar")

        // Profiles keep saved order, so the first Editar belongs to casa.
        compose.onAllNodesWithText("Editar")[0].performClick()
        assertTrue(shown("Editar perfil"))
        compose.onNodeWithText("Nombre").performTextReplacement("hogar")
        click("Guardar")
        // Destructuring relies on saved order; the edit kept the position, content and credentials
        // and changed only the name.
        val (hogar, oficina) = ManualProfileManager.getProfiles(app)
        assertEquals(listOf("hogar", "remote 127.0.0.1 1194\nauth-user-pass\n", "ana", "pw"),
            listOf(hogar.name, hogar.ovpnContent, hogar.username, hogar.password))
        assertTrue(shown("✓ Activo"))

        // The first delete control belongs to the renamed profile.
        compose.onAllNodesWithText("\u2715")[0].performClick()
        assertTrue(shown("¿Eliminar perfil?"))
        click("Sí")
        // Only oficina remains, equal field by field.
        assertEquals(listOf(oficina), ManualProfileManager.getProfiles(app))
        // Deleting the active profile leaves none selected.
        assertTrue(!shown("hogar") && shown("Seleccioná un perfil"))
    }

    @Test
    fun connectionSettingsAreSavedOnTv() {
        val spm = shadowOf(app.packageManager)
        // The leanback feature makes the screen take its TV path.
        spm.setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        val demo = ComponentName("com.demo.cine", "com.demo.cine.Main")
        // Installs a launchable app labelled Cine so it appears in the app picker.
        spm.installPackage(PackageInfo().apply {
            packageName = demo.packageName
            applicationInfo = ApplicationInfo().apply { packageName = demo.packageName; nonLocalizedLabel = "Cine" }
        })
        spm.addActivityIfNotPresent(demo)
        spm.addIntentFilterForActivity(demo, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        ShadowVpnService.setPrepareResult(Intent("vpn.consent")) // VPN consent not given yet
        val scenario = open("vpn_mode" to "salvavida", "salvavida_selected" to "Canada-1", "timer_seconds" to 1)

        // The test expects the timer to stay at 1s when lowered from 1.
        click("\u2212")
        assertTrue(shown("1s"))
        click("+")
        assertTrue(shown("2s"))
        click("Elegir app")
        click("Cine")
        assertTrue(shown("Cine"))

        click("Fijo")
        // Fijo hides the timer, and saving then stores 0 seconds.
        assertTrue(!shown("2s"))
        // Taps the only clickable node that carries no text, then confirms its dialog with OK.
        compose.onNode(hasClickAction() and !SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).performClick()
        click("OK")
        // Answers the consent request that setPrepareResult caused, with no data.
        answer(scenario, null)
        val main = save()
        assertTrue(main.getBooleanExtra("boot_connect", false))
        assertEquals(0, prefs.getInt("timer_seconds", -1))
        assertEquals(demo.packageName, prefs.getString("target_app", null))
        assertTrue(prefs.getBoolean("boot_connect", false))
        // The flag is also written to device-protected storage, which can be read before the first
        // unlock.
        assertTrue(app.createDeviceProtectedStorageContext().getSharedPreferences("rennenix", 0).getBoolean("boot_connect", false))
    }
}
