package books.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import destinations.TypedDestination
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import rf.l_2
import y4.n_2

/**
 * The state holds null until the flow emits its first destination, so callers must handle null.
 */
@Composable
fun n_2.appCurrentDestinationAsState(): State<TypedDestination<*>?> =
    currentDestinationFlow().collectAsState(null)

/**
 * The cast throws if an emitted value is not a TypedDestination.
 */
fun n_2.currentDestinationFlow(): Flow<TypedDestination<*>> = sf.c_2.c(this)
    .map { it as TypedDestination<*> }

fun l_2.toTypedDestination(): TypedDestination<*> =
    sf.c_2.d(this) as TypedDestination<*>
