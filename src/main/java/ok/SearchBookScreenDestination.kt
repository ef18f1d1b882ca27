package ok

import androidx.compose.runtime.Composable
import search.SearchBookScreen

object SearchBookScreenDestination: SimpleScreenDestination {
    override val routeName: String = "search_book_screen"
    /**
     * No placeholders, so the bare route name is the whole route.
     */
    override val routePattern: String = "$routeName"

    @Composable
    override fun qf.b_2<Unit>.Content() {
        SearchBookScreen(
            e()
        )

    }

}
