/*
 * Registers the book search screen as a destination with no arguments, whose route is only its
 * base name, and hands the navigator to SearchBookScreen.
 */
package ok

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import search.SearchBookScreen

object SearchBookScreenDestination: SimpleScreenDestination {
    override val baseRoute: String = "search_book_screen"
    override val route: String = "$baseRoute"

    @Composable
    override fun DestinationScope<Unit>.Content() {
        SearchBookScreen(
            destinationsNavigator
        )

    }

}
