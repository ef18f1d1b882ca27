/*
 * Reads a JSON asset as text and parses it with Gson into the TypeToken's type; only read failures
 * (IOException) yield null, while parse errors still propagate.
 */
package app.prefs

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException

fun <T> loadAsset(
    context: Context,
    fileName: String,
    type: TypeToken<T>,
): T? {
    return try {
        val data = context
            .assets
            .open(fileName)
            .bufferedReader()
            .use { it.readText() }

        Gson().fromJson<T>(data, type.type)
    } catch (e: IOException) {
        e.printStackTrace()
        null
    }
}
