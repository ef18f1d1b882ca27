/*
 * Declares the navigation graph of the books section.
 */
package books.presentation

import ok.BookDetailScreenDestination
import ok.BooksCategoryScreenDestination
import ok.BooksLibraryScreenDestination
import ok.MyShelfScreenDestination
import ok.SearchBookScreenDestination

/**
 * The books graph (compose-destinations' generated NavGraphs): the library first.
 */
object NavGraphs {
    /**
     * Lists the five books screens under the route root, with the library as the start screen.
     */
    val root = NavGraph(
        route = "root",
        startRoute = BooksLibraryScreenDestination,
        destinations = listOf(
            BooksLibraryScreenDestination,
            SearchBookScreenDestination,
            MyShelfScreenDestination,
            BookDetailScreenDestination,
            BooksCategoryScreenDestination,
        ),
    )
}
