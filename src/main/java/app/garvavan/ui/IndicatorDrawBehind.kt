/*
 * Builds a draw lambda that fills a circle with selectedColor when selected, otherwise with color.
 */
package app.garvavan.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal fun indicatorDrawBehind(
    selected: Boolean,
    selectedColor: Color,
    color: Color
): DrawScope.() -> Unit {
    return { drawCircle(color = if (selected) selectedColor else color) }
}
