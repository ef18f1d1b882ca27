/*
 * Holds reusable composable lambdas: the books navigation, and that navigation wrapped in the app
 * theme.
 */
package books.presentation

import androidx.compose.runtime.Composable
import theme.AppTheme

object BooksLibraryActivityComposables {
    val booksNav: @Composable () -> Unit = {
        BooksNav()
    }

    val themedBooksNav: @Composable () -> Unit = {
        AppTheme(content = booksNav)
    }
}
