/*
 * Holds a view model's scope and dispatcher provider plus one loading flag. handleResult raises
 * the flag around each request and runs successes on the main context. Every call on the same
 * UiCaller shares that one flag.
 */
package app.prefs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs a view model's requests in its scope and tells the screen whether loading shows.
 */
class UiCaller(internal val scope: CoroutineScope, internal val provider: DispatcherProvider) {
    /**
     * Starts hidden and is writable only inside the module; screens see it through uiState.
     */
    internal val loadingState = MutableStateFlow(LoadingState.HIDE_LOADING)
    val uiState: StateFlow<LoadingState> = loadingState
}

/**
 * Shows loading while source runs; a success is handed to onSuccess on the main context, an error
 * only hides the loading.
 */
fun <T> UiCaller.handleResult(source: suspend () -> Result<T>, onSuccess: (T) -> Unit) {
    scope.launch {
        loadingState.value = LoadingState.SHOW_LOADING
        val result = source()
        loadingState.value = LoadingState.HIDE_LOADING
        // A failed result reaches no callback, so the caller's state stays as it was.
        if (result is Result.Success) withContext(provider.getMainContext()) { onSuccess(result.result) }
    }
}
