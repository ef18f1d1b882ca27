/*
 * Builds the books navigation from one remembered nav host engine and its controller. The
 * controller is shared by the scaffold's bottom bar and the DestinationsNavHost, so both work on
 * the same back stack. The host fills the content area, with the padding from BooksScaffold
 * applied.
 */
package books.presentation

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import components.BooksNavHostContent
import nk.BooksScaffold
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.rememberNavHostEngine

@Composable
fun BooksNav() {
    val navHostEngine = rememberNavHostEngine()
    val navController = navHostEngine.rememberNavController()
    // The same start route goes to both the scaffold and the host, so they agree on the first
    // screen.
    val startRoute = NavGraphs.root.startRoute
    BooksScaffold(
        startRoute = startRoute,
        navController = navController,
        bottomBar = { BooksNavHostContent(navController = navController) },
        content = { padding ->
            DestinationsNavHost(
                navGraph = NavGraphs.root,
                modifier = Modifier.fillMaxSize().padding(padding),
                startRoute = startRoute,
                engine = navHostEngine,
                navController = navController,
            )
        },
    )
}
