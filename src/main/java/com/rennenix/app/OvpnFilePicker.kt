/*
 * Searches device storage for .ovpn files. findOvpnFiles gathers candidate root folders, keeps
 * those that exist and are readable, and passes each to searchOvpn. searchOvpn walks subfolders
 * recursively and appends matches to one shared list. A single visited set of canonical paths is
 * shared across all roots, so aliases of the same folder are walked once.
 */
package com.rennenix.app

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Environment
import androidx.core.content.ContextCompat
import java.io.File

object OvpnFilePicker {

    // Devuelve lista de archivos .ovpn encontrados en el dispositivo
    fun findOvpnFiles(ctx: Context): List<File> {
        val results  = mutableListOf<File>()
        val visited  = mutableSetOf<String>()

        // Directorios raiz a explorar
        val rawDirs = mutableSetOf<File>()
        rawDirs.add(Environment.getExternalStorageDirectory())
        rawDirs.add(File("/sdcard"))
        rawDirs.add(File("/storage/emulated/0"))
        listOf(
            Environment.DIRECTORY_DOWNLOADS,
            Environment.DIRECTORY_DOCUMENTS,
            "Proton","ProtonVPN","VPN","ovpn"
        ).forEach { name ->
            rawDirs.add(Environment.getExternalStoragePublicDirectory(name))
            rawDirs.add(File("/sdcard/$name"))
            rawDirs.add(File("/storage/emulated/0/$name"))
        }
        ctx.getExternalFilesDir(null)?.let { rawDirs.add(it) }

        // Anadir rutas de almacenamiento externo (SD card, OTG, etc)
        try {
            ctx.getExternalFilesDirs(null).filterNotNull().forEach { dir ->
                var root = dir
                // Climbs four levels from each app files folder to reach the volume root, e.g.
                // /storage/emulated/0/Android/data/<pkg>/files becomes /storage/emulated/0; a null
                // parent keeps the current folder.
                repeat(4) { root = root.parentFile ?: root }
                rawDirs.add(root)
            }
        } catch (_: Exception) {}

        // Escanear /storage buscando todos los volumenes
        try {
            File("/storage").listFiles()?.forEach { vol -> rawDirs.add(vol) }
        } catch (_: Exception) {}

        // Filtrar solo los que existen y tienen permiso de lectura
        val roots = rawDirs.filter { it.exists() && it.canRead() }

        roots.forEach { root ->
            searchOvpn(root, results, visited, 0)
        }

        // Results are deduplicated by absolute path and then sorted by file name only, so equal
        // names from different folders keep their scan order.
        return results.distinctBy { it.absolutePath }.sortedBy { it.name }
    }

    private fun searchOvpn(
        dir: File,
        results: MutableList<File>,
        visited: MutableSet<String>,
        depth: Int
    ) {
        // Roots are depth 0, so folders up to eight levels below a root are still listed.
        if (depth > 8) return
        val canonical = try { dir.canonicalPath } catch (_: Exception) { return }
        // add returns false for a canonical path already walked, which skips repeated roots and
        // symlinks back to an ancestor.
        if (!visited.add(canonical)) return

        try {
            val files = dir.listFiles() ?: return
            for (file in files) {
                if (file.isFile && file.name.endsWith(".ovpn", ignoreCase = true)) {
                    results.add(file)
                } else if (file.isDirectory && file.canRead() &&
                    // Se omiten directorios de sistema
                    file.name !in listOf("proc","sys","dev","acct","apex","d","config")) {
                    searchOvpn(file, results, visited, depth + 1)
                }
            }
        } catch (_: Exception) {}
    }

    // Verifica permiso de lectura almacenamiento
    fun hasPermission(ctx: Context): Boolean {
        // Before Android 6.0 storage access is granted at install time, so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(
                ctx, Manifest.permission.READ_EXTERNAL_STORAGE
            ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        }
        return true
    }
}
