/*
 * Describes a circular clip shape whose circle grows from the middle of the left or right edge as
 * fraction increases, for reveal effects.
 */
package app.garvavan.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.sqrt

class CircleRevealShape(
	private val fraction: Float,
	private val centerHorizontally: Boolean,
) : Shape {
	override fun createOutline(
		size: Size,
		layoutDirection: LayoutDirection,
		density: Density
	): Outline {
		// True puts the centre on the left edge (x = 0) and false on the right edge, always
		// halfway down.
		val center = Offset(
			x = if (centerHorizontally) 0f else size.width,
			y = size.center.y,
		)
		// The radius is the box diagonal times fraction, so 1 covers every corner. For example,
		// 300×400 has diagonal 500, so fraction 0.5 gives radius 250.
		val radius =
			sqrt(size.width * size.width + size.height * size.height) * fraction
		return Outline.Generic(Path().apply {
			addOval(Rect(center = center, radius = radius))
		})
	}
}
