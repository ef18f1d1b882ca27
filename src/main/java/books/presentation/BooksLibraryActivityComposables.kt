package books.presentation

import androidx.compose.runtime.Composable
import theme.AppTheme

object BooksLibraryActivityComposables {
    val lambda1: @Composable () -> Unit = {
        BooksNav()
    }

    /**
     * Renders the books navigation inside the app theme.
     */
    val lambda2: @Composable () -> Unit = {
        AppTheme(content = lambda1)
    }
}
