/*
 * Lays out one tappable row of an icon followed by black text. The modifier order makes the padded
 * area, background included, the click target.
 */
package app.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

/** A full-width row with a tinted icon and a text; the whole row takes the tap. */
@Composable
fun ActionTextRow(
    text: String,
    onClick: () -> Unit,
    icon: Painter,
    iconColor: Color,
    backgroundColor: Color,
) {
    // background comes before clickable, so the ripple draws over the fill; padding comes after
    // clickable, so the padded margin still takes taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no content description the icon is decorative, and the text carries the meaning.
        Icon(icon, contentDescription = null, tint = iconColor)
        // The text stays black whatever backgroundColor is passed.
        Text(text = text, color = Color.Black)
    }
}
