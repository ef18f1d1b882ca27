package imageselection

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import kz.kokzhiek.qurankz.R

/** Objects that represent singletons of composable lambda expressions */
object HomeImageSelectionSingletons {
  /**
   * Title text of the background image selection screen.
   */
  val titleLambda: @Composable() () -> Unit = @Composable {
    // The string is resolved during composition, so it follows the current locale and
    // configuration.
    Text(text = stringResource(R.string.select_background_image))
  }

  /**
   * Icon without content description.
   */
  val settingsIconLambda: @Composable() () -> Unit = @Composable {
    // A null description marks the icon as decorative, so accessibility services skip it.
    Icon(
        imageVector = Icons.Default.Settings,
        contentDescription = null
    )
  }
}
