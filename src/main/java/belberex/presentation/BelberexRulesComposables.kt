/*
 * Holds reusable composable lambdas: a toolbar title from the belberex_title string resource, and
 * a rules screen drawn with default view state and no-op callbacks, so its actions do nothing.
 */
package belberex.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.compose.ToolbarTitle
import kz.kokzhiek.qurankz.R

object BelberexRulesComposables {

    val titleContent: @Composable () -> Unit = {
        ToolbarTitle(
            title = stringResource(R.string.belberex_title)
        )
    }

    val rulesScreenLambda: @Composable () -> Unit = {
        BelberexRulesScreen(
            viewState = BelberexRulesViewState(),
            onBackClick = {},
            onNavigateToBook = {},
            onNavigateToRule = {},
        )
    }
}
