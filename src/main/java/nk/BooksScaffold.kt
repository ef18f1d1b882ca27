package nk

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import k0.i2_2
import books.presentation.appCurrentDestinationAsState
import books.presentation.toTypedDestination
import ok.ScreenDestination
import rf.l_2
import y4.y_2
import z.a0_2

@SuppressLint("RestrictedApi")
@Composable
fun BooksScaffold(
    startRoute: l_2,
    navController: y_2,
    bottomBar: @Composable (ScreenDestination<*>) -> Unit,
    content: @Composable (a0_2) -> Unit
) {
    val currentDestination by navController.appCurrentDestinationAsState()
    // Before the nav controller reports a destination, the start route stands in, so the bottom
    // bar always receives a non-null destination.
    val destination = currentDestination ?: startRoute.toTypedDestination()
    i2_2(
        bottomBar = { bottomBar(destination) },
        content = content
    )
}
