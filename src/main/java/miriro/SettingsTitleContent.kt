/*
 * Holds a composable lambda that shows the toolbar title from the settings activity's title string
 * resource.
 */
package miriro

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.compose.ToolbarTitle
import kz.kokzhiek.qurankz.R

object SettingsTitleContent {
    val renderContent: @Composable () -> Unit = {
        ToolbarTitle(
            title = stringResource(R.string.title_activity_settings)
        )
    }
}
