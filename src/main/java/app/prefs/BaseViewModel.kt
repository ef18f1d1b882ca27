/*
 * Gives view models a scope on the IO context under a SupervisorJob, so one failed child does not
 * cancel the others, shares it with a UiCaller whose uiState is exposed, and cancels it when
 * cleared.
 */
package app.prefs

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

abstract class BaseViewModel(

    private val contextProvider: DispatcherProvider = DispatcherProvider(),

    private val coroutineJob: Job = SupervisorJob(),

    protected val scope: CoroutineScope = CoroutineScope(coroutineJob + contextProvider.getIoContext()),

    protected val uiCaller: UiCaller = UiCaller(scope, contextProvider),


    ) : ViewModel() {

    override fun onCleared() {
        super.onCleared()
        coroutineJob.cancel()
    }

    open val uiState: StateFlow<LoadingState>
        get() = uiCaller
            .uiState
}
