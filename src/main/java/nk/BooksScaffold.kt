/*
 * Hosts the app's screens in a Material Scaffold whose bottom bar is told which screen is current.
 */
package nk

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Scaffold
import androidx.navigation.NavHostController
import books.presentation.appCurrentDestinationAsState
import books.presentation.toTypedDestination
import ok.ScreenDestination
import com.ramcosta.composedestinations.spec.Route

@SuppressLint("RestrictedApi")
@Composable
fun BooksScaffold(
    startRoute: Route,
    navController: NavHostController,
    bottomBar: @Composable (ScreenDestination<*>) -> Unit,
    content: @Composable (PaddingValues) -> Unit
) {
    val currentDestination by navController.appCurrentDestinationAsState()
    // Before the nav controller reports a destination, the start route stands in, so the bottom
    // bar always receives a non-null destination.
    val destination = currentDestination ?: startRoute.toTypedDestination()
    Scaffold(
        bottomBar = { bottomBar(destination) },
        content = content
    )
}
