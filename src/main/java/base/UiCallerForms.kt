package base

import app.prefs.Result
import app.prefs.UiCaller
import app.prefs.handleResult

/**
 * handleResult under the name SearchBookViewModel calls it by.
 */
fun <T> UiCaller.launchRequest(block: suspend () -> Result<T>, onSuccess: (T) -> Unit) = handleResult(block, onSuccess)
