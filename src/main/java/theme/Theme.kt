/*
 * Holds the app's shared colours, paddings and one body text style, plus the Material theme built
 * from them. AppTheme sets the same primary, variant and secondary colours in both the light and
 * the dark palette. All other palette colours and the Material typography stay at the library
 * defaults.
 */
package theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val PrimaryColor = Color(0xFF00695C)
val PrimaryDarkColor = Color(0xFF004D40)
val AccentColor = Color(0xFFFFB300)
val RefreshIconTint = Color(0xFF00897B)
val ShareIconTint = Color(0xFF1E88E5)
val CevsenIconTint = Color(0xFF8E24AA)

val ScreenPadding = 16.dp
val TextVerticalPadding = 8.dp
val defaultPadding = 16.dp
val contentPadding = 16.dp

/**
 * A standalone 16sp style. AppTheme does not install it into MaterialTheme's typography.
 */
object appTypography {
    val body = TextStyle(fontSize = 16.sp)
}

/** The tint of icons drawn over the home background. */
@Composable
fun iconTint(): Color = MaterialTheme.colors.onPrimary

/**
 * The app's one Compose theme: light, or dark where a screen follows its own night-mode setting.
 */
@Composable
fun AppTheme(darkTheme: Boolean = false, content: @Composable () -> Unit) {
    // Only these three colours are overridden. Backgrounds, surfaces and on-colours switch with
    // darkTheme through the library's palettes.
    val colors = if (darkTheme) {
        darkColors(primary = PrimaryColor, primaryVariant = PrimaryDarkColor, secondary = AccentColor)
    } else {
        lightColors(primary = PrimaryColor, primaryVariant = PrimaryDarkColor, secondary = AccentColor)
    }
    MaterialTheme(colors = colors, content = content)
}
