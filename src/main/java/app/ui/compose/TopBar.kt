/*
 * Small building blocks for a top app bar: a one-line title, a back button and an action button,
 * each a thin wrapper over a Material component.
 */
package app.ui.compose

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import kz.kokzhiek.qurankz.R

/** The title of a screen's top bar. */
@Composable
fun ToolbarTitle(title: String) {
    // A long title is cut to one line ending in an ellipsis instead of wrapping.
    Text(text = title, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

/** The top bar's back arrow. */
@Composable
fun NavigationIcon(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        // The auto-mirrored arrow flips to point right in right-to-left layouts. Its description
        // comes from the back string.
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
    }
}

/** An action of the top bar. */
@Composable
fun ActionIcon(contentDescription: String, painter: Painter, onIconPressed: () -> Unit) {
    IconButton(onClick = onIconPressed) {
        Icon(painter, contentDescription = contentDescription)
    }
}
