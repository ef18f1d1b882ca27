package imageselection

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import kz.kokzhiek.qurankz.R

/** Objects that represent singletons of composable lambda expressions */
object ComposableSingletons {
  /*--------- lambda-1 -----------------
   * Title text of the background image selection screen.
   */
  val `lambda-1`: @Composable() () -> Unit = @Composable {
    // The string is resolved during composition, so it follows the current locale and
    // configuration.
    Text(text = stringResource(R.string.select_background_image))
  }

  /*--------- lambda-2 -----------------
   * Icon without content description.
   */
  val `lambda-2`: @Composable() () -> Unit = @Composable {
    // A null description marks the icon as decorative, so accessibility services skip it.
    Icon(
        imageVector = Icons.Default.Settings,
        contentDescription = null
    )
  }
}
