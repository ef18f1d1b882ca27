/*
 * Draws a drawable resource as an image; a null contentDescription marks it as decorative for
 * accessibility.
 */
package app.image

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

@Composable
fun AppImage(@DrawableRes image: Int, contentDescription: String?, modifier: Modifier = Modifier) {
    Image(painterResource(image), contentDescription, modifier)
}
