/*
 * Shows the result of a cache deletion as a short toast.
 */
package callbacks

import android.app.Activity
import android.widget.Toast
import files.FileDeleter
import kz.kokzhiek.qurankz.R

/** Tells the user that the audio cache was cleared, or that it could not be. */
class ClearCacheCallback(private val activity: Activity) : FileDeleter.Callback {
    override fun onDeleted(success: Boolean) {
        // FileDeleter.delete passes the deleteRecursively result here, so a deletion that is only
        // partial shows the failure message.
        Toast.makeText(activity, if (success) R.string.cache_cleared else R.string.cache_not_cleared, Toast.LENGTH_SHORT).show()
    }
}
