/*
 * Wraps Icon for drawables that carry their own colours.
 */
package icons

import androidx.annotation.DrawableRes
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

/**
 * A drawable shown as an icon in its own colours.
 */
@Composable
fun ResourceIcon(@DrawableRes id: Int, contentDescription: String?, modifier: Modifier = Modifier) {
    // Color.Unspecified turns off Icon's default tint, which would otherwise paint the whole
    // drawable in one colour.
    Icon(painterResource(id), contentDescription, modifier, tint = Color.Unspecified)
}
