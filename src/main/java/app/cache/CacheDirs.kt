/*
 * Picks the cache root. It prefers a per-package folder on mounted shared external storage and
 * otherwise uses the internal cache directory, and subCacheDir builds named child folders under
 * whichever root applies.
 */
package app.cache

import android.content.Context
import android.os.Environment
import java.io.File
import java.io.IOException

object CacheDirs {
    /**
     * Builds external/Android/data/<package>/cache and adds a .nomedia marker only when it has to
     * create the folder; a failure at either step returns null, which sends callers to the
     * internal cache.
     */
    private fun externalCacheDir(context: Context): File? {
        var cacheDir = File(Environment.getExternalStorageDirectory(), "Android")
        cacheDir = File(cacheDir, "data")
        cacheDir = File(File(cacheDir, context.packageName), "cache")
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                return null
            }
            try {
                // Keeps media scanners from indexing the cached files
                File(cacheDir, ".nomedia").createNewFile()
            } catch (e: IOException) {
                return null
            }
        }
        return cacheDir
    }

    fun cacheDirectory(context: Context): File {
        val externalCacheDir: File? = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            externalCacheDir(context)
        } else {
            null
        }
        return externalCacheDir ?: context.cacheDir
    }

    /**
     * Creates the child folder and any missing parents when it is absent.
     */
    fun subCacheDir(context: Context, cacheSubDir: String): File {
        val file = File(cacheDirectory(context), cacheSubDir)
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }
}
