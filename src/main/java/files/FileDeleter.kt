/*
 * Deletes files and reports the outcome through a callback.
 */
package files

import java.io.File

/** Deletes a file or a folder with all it holds, and tells the callback whether all went. */
object FileDeleter {
    fun interface Callback {
        fun onDeleted(success: Boolean)
    }

    @JvmStatic
    fun delete(file: File, callback: Callback) {
        // Runs on the caller's thread, and the callback fires before delete returns.
        callback.onDeleted(file.deleteRecursively())
    }
}
