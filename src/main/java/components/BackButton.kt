/*
 * An IconButton showing the books back icon tinted white, with no content description. Clicks go
 * straight to onClick.
 */
package components

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import books.presentation.mirroringBackIcon

@Composable
fun BackButton(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(mirroringBackIcon(), contentDescription = null, tint = Color.White)
    }
}
