package bookshelf2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.ui.compose.ToolbarTitle
import k0.Text
import kz.kokzhiek.qurankz.R

/**
 * Object vals are created once, so these composable lambdas are reused rather than rebuilt. None
 * of them captures any state.
 */
internal object ShelfComposableSingletons {
    val lambda1: @Composable () -> Unit = {
        ToolbarTitle(stringResource(R.string.books_my_books))
    }
    /**
     * Dialog titles use 18.sp and body text 16.sp, and all of it uses the primary_text colour.
     */
    val lambda2: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.confirm_delete_book_title),
            color = colorResource(R.color.primary_text),
            fontSize = 18.sp
        )
    }
    val lambda3: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.confirm_delete_book_text),
            color = colorResource(R.color.primary_text),
            fontSize = 16.sp
        )
    }
    /**
     * Styled the same as the delete dialog title.
     */
    val lambda4: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.subscription_dialog_title),
            color = colorResource(R.color.primary_text),
            fontSize = 18.sp
        )
    }
}
