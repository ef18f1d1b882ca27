/*
 * Launches the caller's own Intent unchanged and hands back the raw result code and data intent
 * wrapped in an ActivityResult, without reading either of them.
 */
package contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

class StartActivityForResult() : ActivityResultContract<Intent, ActivityResult>() {

  companion object {}

  override fun createIntent(
    context: Context,
    input: Intent,
  ): Intent = input

  override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
    return ActivityResult(resultCode, intent)
  }
}
