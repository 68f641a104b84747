/*
 * Static helpers for Java callers: joining strings with ints, formatting resources on the tile
 * service, fetching a Tink key template, and building Compose vector paths. The path helpers
 * either start a new PathBuilder with its first moves or append segments to a given one, and those
 * ending in close() return the builder's node list so far. None of them keep state between calls.
 */
package com.rennenix.app

import android.content.Context
import androidx.compose.runtime.Applier
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import com.google.crypto.tink.KeyTemplate
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.Registry
import de.blinkt.openvpn.OpenVPNTileService
import java.security.GeneralSecurityException
import java.util.Collections

object AppHelpers {

    @JvmStatic
    fun baseContext(service: OpenVPNTileService): Context = service.baseContext

    @JvmStatic
    fun concatIntString(value: Int, prefix: String): String = prefix + value

    @JvmStatic
    fun buildLabel(prefix: String, n: Int, suffix: String): StringBuilder = StringBuilder(prefix).append(n).append(suffix)

    @JvmStatic
    fun formatString(service: OpenVPNTileService, res: Int, args: Array<Any?>): String = service.getString(res, *args)

    @JvmStatic
    @Throws(GeneralSecurityException::class)
    fun aes256GcmTemplate(): KeyTemplate {
        // The registry is read and wrapped read-only while holding the Registry class lock.
        val templates: List<String> = synchronized(Registry::class.java) {
            Collections.unmodifiableList(Registry.keyTemplates())
        }
        // Throws rather than returning null when the registry lists no template of that name.
        return if ("AES256_GCM_HKDF_4KB" in templates) KeyTemplates.get("AES256_GCM_HKDF_4KB") else throw GeneralSecurityException(
            "cannot find key template: AES256_GCM_HKDF_4KB"
        )
    }

    @JvmStatic
    fun startPath(x: Float, y: Float): PathBuilder = PathBuilder().apply { moveTo(x, y) }

    @JvmStatic
    fun startPathWithLine(x: Float, y: Float, x2: Float, y2: Float): PathBuilder = PathBuilder().apply { moveTo(x, y); lineToRelative(x2, y2) }

    @JvmStatic
    fun closeTriangle(builder: PathBuilder, a: Float, b: Float, c: Float, d: Float): List<PathNode> = builder.apply {
        // Adds two relative lines, then closes back to the subpath start; from (0,0) with (2,0)
        // and (0,2) it traces a right triangle.
        lineToRelative(a, b); lineToRelative(c, d); close()
    }.nodes

    @JvmStatic
    fun moveLine(x: Float, y: Float, x2: Float, y2: Float): PathBuilder = PathBuilder().apply { moveTo(x, y); lineTo(x2, y2) }

    @JvmStatic
    fun lineToThenVertical(builder: PathBuilder, x: Float, y: Float, h: Float) {
        // Returns nothing, so callers read builder.nodes afterward to get the path.
        builder.lineTo(x, y); builder.verticalLineToRelative(h); builder.close()
    }

    @JvmStatic
    fun moveHorizontalVertical(builder: PathBuilder, x: Float, y: Float, hx: Float, vy: Float) {
        builder.moveTo(x, y); builder.horizontalLineToRelative(hx); builder.verticalLineToRelative(vy)
    }

    @JvmStatic
    fun hasApplier(applier: Applier<*>?): Boolean = applier != null

    @JvmStatic
    fun closedLine(builder: PathBuilder, x: Float, y: Float, x2: Float, y2: Float): List<PathNode> = builder.apply {
        lineTo(x, y); lineTo(x2, y2); close()
    }.nodes

    @JvmStatic
    fun reflectiveCurveClosed(builder: PathBuilder, a: Float, b: Float, c: Float, d: Float): List<PathNode> = builder.apply {
        reflectiveCurveToRelative(a, b, c, d); close()
    }.nodes
}
