/*
 * Produces the per-index content for a lazy row of page indicator dots. Each dot is a circle that
 * is highlighted when its index equals the current page held in pageIndex. The draw lambda and the
 * click handler are remembered, so they are rebuilt only when their inputs change. When onClick is
 * null, the dot gets no clickable modifier.
 */
package app.garvavan.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

internal fun indicatorItem(
    size: Dp,
    selectedColor: Color,
    color: Color,
    onClick: ((Int) -> Unit)?,
    pageIndex: State<Int>
): @Composable LazyItemScope.(Int) -> Unit {
    return { index ->
        val selected = index == pageIndex.value

        val drawBehind = remember(selected, selectedColor, color) {
            indicatorDrawBehind(selected, selectedColor, color)
        }

        // Clipping before the clickable modifier keeps the click ripple inside the circle.
        val circleModifier = Modifier
            .clip(CircleShape)
            .size(size)
            .drawBehind(drawBehind)
            .let {
                if (onClick != null) {
                    // Keying on index keeps each dot's handler tied to its own page.
                    val clickHandler = remember(onClick, index) {
                        indicatorClickAction(onClick, index)
                    }
                    it.clickable(onClick = clickHandler)
                } else {
                    it
                }
            }

        Box(modifier = circleModifier)
    }
}
