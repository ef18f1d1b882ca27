/*
 * Holds composable lambdas for the books library screen: a toolbar title read from a string
 * resource, the body of a lazy list item, and an arrow icon.
 */
package books.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.compose.ToolbarTitle
import components.BooksLibraryItemContent
import kz.kokzhiek.qurankz.R

object BooksLibraryScreenComposables {
    val lambda1: @Composable () -> Unit = {
        ToolbarTitle(stringResource(R.string.books_library_title))
    }

    /**
     * The LazyItemScope receiver lets this be passed wherever a lazy list expects item content.
     */
    val lambda2: @Composable LazyItemScope.() -> Unit = {
        BooksLibraryItemContent()
    }

    /**
     * A null content description means accessibility services treat the icon as decorative.
     */
    val lambda3: @Composable () -> Unit = {
        Icon(
            mirroringIcon(Icons.Filled.ArrowBack, Icons.Filled.ArrowForward),
            null,
        )
    }
}
