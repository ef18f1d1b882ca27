/*
 * Collects the view model's effects while this composable stays in composition. It calls onStart
 * on each Start effect.
 */
package app.garvavan.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.flow.collectLatest
import zikr.presentation.ZikrViewModel

@Composable
fun ZikrLifecycleCollector(
    zikrViewModel: ZikrViewModel,
    onStart: () -> Unit
) {
    // The Unit key keeps the collection from restarting on recomposition.
    LaunchedEffect(Unit) {
        zikrViewModel.effects.collectLatest(onStartEventHandler(onStart))
    }
}
