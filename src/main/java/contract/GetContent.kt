/*
 * Opens the system picker for openable content of one MIME type and returns the chosen Uri. The
 * result is null when the user cancels or no data comes back.
 */
package contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

open class GetContent() : ActivityResultContract<String, Uri?>() {

  override fun createIntent(context: Context, input: String): Intent =
    Intent(Intent.ACTION_GET_CONTENT)
      .addCategory(Intent.CATEGORY_OPENABLE)
      .setType(input)

  final override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
    if (resultCode != Activity.RESULT_OK)
      return null
    return intent?.data
  }

  /**
   * Returning null means the picker is always launched.
   */
  final override fun getSynchronousResult(
    context: Context, input: String
  ): SynchronousResult<Uri?>? = null
}
