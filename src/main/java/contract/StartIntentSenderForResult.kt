/*
 * Sends an IntentSenderRequest through the activity result flow and hands back the raw result code
 * and data intent as an ActivityResult, without reading either of them.
 */
package contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContract

class StartIntentSenderForResult() : ActivityResultContract<IntentSenderRequest, ActivityResult>() {

  companion object {}

  /**
   * The request is not launched from here; it travels as an extra under this key on an intent with
   * this action.
   */
  override fun createIntent(context: Context, input: IntentSenderRequest): Intent =
    Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
      .putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", input)

  override fun parseResult(resultCode: Int, intent: Intent?) = ActivityResult(resultCode, intent)
}
