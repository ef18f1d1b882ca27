/*
 * Asks for several runtime permissions and reports a map from each permission name to whether it
 * was granted. A request is only launched when at least one permission is still missing.
 */
package contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.ContextCompat

class RequestMultiplePermissions() : ActivityResultContract<Array<String>, Map<String, Boolean>>() {

  companion object {
    /**
     * Builds the request intent without a Context, and the instance createIntent delegates here.
     */
    fun createIntent(input: Array<String>): Intent =
      Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
        .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
  }

  override fun createIntent(context: Context, input: Array<String>): Intent {
    return createIntent(input)
  }

  // Answers at once, without launching, when nothing is asked or everything is already granted.
  override fun getSynchronousResult(
    context: Context,
    input: Array<String>,
  ): SynchronousResult<Map<String, Boolean>>? {
    if (input.isEmpty()) {
      return SynchronousResult(emptyMap())
    }
    for (p in input) {
      // One missing permission is enough to return null, which sends the whole array to the
      // request.
      if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
        return null
      }
    }
    val result = input.associateWith { _ -> true }
    return SynchronousResult(result)
  }

  override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
    // A cancelled request or a missing intent gives an empty map, not a map of false values.
    if (resultCode != Activity.RESULT_OK) return emptyMap()
    if (intent == null) return emptyMap()
    val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
    val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
    if (grantResults != null && permissions != null)
      // Pairs names and results by position, so ["CAMERA","RECORD_AUDIO"] with [0,-1] gives
      // {CAMERA=true, RECORD_AUDIO=false}, and zip stops at the shorter array.
      return permissions.zip(grantResults.map { it == PackageManager.PERMISSION_GRANTED }).toMap()
    return emptyMap()
  }
}
