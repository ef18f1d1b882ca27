/*
 * Shared spacing values in dp for buttons, content and large gaps.
 */
package app.ui.theme

import androidx.compose.ui.unit.dp

val ButtonPadding = 8.dp
val ContentPadding = 16.dp
val spacingExtraLargeSemi = 24.dp
val spacingExtraLarge = 32.dp
