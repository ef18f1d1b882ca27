// Stand-in for the Haze library (dev.chrisbanes.haze, not served here): the members the app calls.
// There is no blur: a haze child draws its style's translucent tint in its shape, over what lies
// behind it.
package dev.chrisbanes.haze

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** Links a haze source to its children. */
class HazeState

data class HazeStyle(val tint: Color, val blurRadius: Dp)

/** Marks the content behind the haze children (nothing to record without a blur). */
fun Modifier.haze(state: HazeState): Modifier = this

fun Modifier.hazeChild(state: HazeState, shape: Shape, style: HazeStyle): Modifier =
    clip(shape).background(style.tint, shape)
