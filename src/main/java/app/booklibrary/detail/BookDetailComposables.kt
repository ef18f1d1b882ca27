/*
 * Supplies a black back icon composable built from the mirroring back icon, without a content
 * description.
 */
package app.booklibrary.detail

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import books.presentation.mirroringBackIcon

val blackBackIcon: @Composable () -> Unit = {
    Icon(mirroringBackIcon(), "", tint = Color.Black)
}
