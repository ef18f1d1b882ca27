/*
 * Points to an audio subdirectory inside the app cache directory, without creating it.
 */
package app.prefs

import android.content.Context
import java.io.File

val Context.audioCacheDir: File
    get() = File(cacheDir, "audio")
