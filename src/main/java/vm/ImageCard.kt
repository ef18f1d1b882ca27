/*
 * Draws one selectable tile for an ImageItem. It keeps no state: the caller passes whether the
 * tile is selected and what a click does. Selection shows only as the accent border and the check
 * badge, so changing it means recomposing with a new flag.
 */
package vm

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import imageselection.ImageItem
import theme.AccentColor

/**
 * The card has no size of its own and the image fills whatever space it gets, so the caller's
 * modifier must bound it. That modifier comes before clickable, so any padding the caller adds
 * lies outside the click area.
 */
@Composable
fun ImageCard(
    imageItem: ImageItem,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {

    // The whole rounded card takes clicks, including over the image. The 2dp accent border appears
    // only while selected.
    Surface(
        modifier = modifier.clickable { onClick() },
        shape = RoundedCornerShape(10.dp),
        border = if (selected) BorderStroke(2.dp, AccentColor) else null
    ) {
        // Box centres its children. The badge moves itself to the top-end corner with its own
        // align, and it is drawn after the image so it sits on top.
        Box(contentAlignment = Alignment.Center) {
            // Crop fills the card and cuts off overflow, so images of any aspect ratio keep the
            // card's shape.
            AsyncImage(
                model = imageItem.imageResId,
                contentDescription = imageItem.name,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // tick for the selected image
            if (selected) {
                // Modifier order matters: the outer 8dp padding insets the badge from the corner,
                // size fixes it at 24dp, the white ring is drawn over the accent circle, and the
                // inner 6dp padding leaves a 12dp check glyph.
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = imageItem.name,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp)
                        .size(24.dp)
                        .border(1.dp, Color.White, CircleShape)
                        .background(AccentColor, CircleShape)
                        .padding(6.dp),
                    tint = Color.White
                )
            }
        }
    }
}
