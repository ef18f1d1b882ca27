package ok

import androidx.compose.runtime.Composable
import books.presentation.BooksLibraryScreen

object BooksLibraryScreenDestination: SimpleScreenDestination {
    override val routeName: String = "books_library_screen"
    /**
     * With no arguments, the pattern is the bare route name.
     */
    override val routePattern: String = "$routeName"

    @Composable
    override fun qf.b_2<Unit>.Content() {
        BooksLibraryScreen(
            e()
        )

    }

}
