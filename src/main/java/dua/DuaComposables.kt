/*
 * Holds the Compose toolbar title content for the dua screen.
 */
package dua

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.compose.ToolbarTitle
import kz.kokzhiek.qurankz.R

internal object DuaComposables {
    val duaTitleContent: @Composable () -> Unit = { ToolbarTitle(stringResource(R.string.title_dua)) }
}
