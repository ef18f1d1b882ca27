/*
 * Adapts the navigation library's untyped destination lookups to the app's ScreenDestination type
 * by casting them, offering the result both as a flow and as Compose state.
 */
package books.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import com.ramcosta.composedestinations.spec.Route
import com.ramcosta.composedestinations.utils.currentDestinationFlow
import com.ramcosta.composedestinations.utils.startDestination
import ok.ScreenDestination as TypedDestination
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import androidx.navigation.NavController

/**
 * Holds null until the flow emits its first destination, then follows each later emission.
 */
@Composable
fun NavController.appCurrentDestinationAsState(): State<TypedDestination<*>?> =
    appCurrentDestinationFlow().collectAsState(null)

/**
 * The cast throws ClassCastException if a destination is not a ScreenDestination.
 */
fun NavController.appCurrentDestinationFlow(): Flow<TypedDestination<*>> = currentDestinationFlow
    .map { it as TypedDestination<*> }

fun Route.toTypedDestination(): TypedDestination<*> =
    startDestination as TypedDestination<*>
