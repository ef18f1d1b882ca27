/*
 * Registers the books library screen as a destination with no arguments, and its Content shows
 * BooksLibraryScreen with the navigator.
 */
package ok

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import books.presentation.BooksLibraryScreen

object BooksLibraryScreenDestination: SimpleScreenDestination {
    override val baseRoute: String = "books_library_screen"
    /**
     * The route is just baseRoute because there are no path segments.
     */
    override val route: String = "$baseRoute"

    @Composable
    override fun DestinationScope<Unit>.Content() {
        BooksLibraryScreen(
            destinationsNavigator
        )

    }

}
