/*
 * Holds composable lambdas for the shelf toolbar title and for the delete and subscription
 * dialogs. They are created once as properties of an object, so each caller gets the same lambda
 * instance every time.
 */
package bookshelf2

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.ui.compose.ToolbarTitle
import kz.kokzhiek.qurankz.R

internal object ShelfComposableSingletons {
    val toolbarTitle: @Composable () -> Unit = {
        ToolbarTitle(stringResource(R.string.books_my_shelf))
    }
    /**
     * Dialog titles use 18.sp and the delete message uses 16.sp, all in the primary_text color
     * resource.
     */
    val deleteDialogTitle: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.delete),
            color = colorResource(R.color.primary_text),
            fontSize = 18.sp
        )
    }
    val deleteDialogText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.delete_book_confirm),
            color = colorResource(R.color.primary_text),
            fontSize = 16.sp
        )
    }
    val subscriptionDialogTitle: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.subscription_title),
            color = colorResource(R.color.primary_text),
            fontSize = 18.sp
        )
    }
}
