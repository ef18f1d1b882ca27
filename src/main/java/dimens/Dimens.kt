/*
 * Shared dp values for spacing and grid layout.
 */
package dimens

import androidx.compose.ui.unit.dp

val DefaultSpacing = 16.dp
val gridPadding = 16.dp
val itemSpacing = 8.dp
val rowSpacing = 16.dp
