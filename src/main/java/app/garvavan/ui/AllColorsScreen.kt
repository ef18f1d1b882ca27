/*
 * Shows every background color from BackgroundColor.backgroundColors as a gradient tile in a
 * scrolling grid and reports the tapped color's id to the caller. AllColorsScreen sets up the grid
 * layout and padding. It hands each color to ColorItem, which draws the tile and forwards taps
 * through the lambda it receives.
 */
package app.garvavan.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import app.garvavan.BackgroundColor

@Composable
fun AllColorsScreen(
	onClickItem: (itemId: Int) -> Unit,
	modifier: Modifier = Modifier,
) {
	// The grid has four fixed columns with 8dp gaps and rounded top corners. The bottom padding
	// adds the navigation bar inset to 10dp, so the last row can scroll clear of the system bar.
	LazyVerticalGrid(
		columns = GridCells.Fixed(4),
		modifier = modifier.clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)),
		contentPadding = PaddingValues(start = 10.dp, end = 10.dp, top = 22.dp, bottom = 10.dp + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()),
		verticalArrangement = Arrangement.spacedBy(8.dp),
		horizontalArrangement = Arrangement.spacedBy(8.dp)
	) {
		val backgrounds = BackgroundColor.backgroundColors
		// The click reports the color's id, not its position in the grid.
		items(backgrounds) { background ->
			ColorItem(background,
				{ onClickItem(background.id) }, modifier = Modifier.fillMaxWidth().height(100.dp))
		}
	}
}

/**
 * Draws one color as a box filled with a left-to-right gradient of its colors, sized by the
 * caller's modifier.
 */
@Composable
private fun ColorItem(
	backgroundColor: BackgroundColor,
	onClick: () -> Unit,
	modifier: Modifier = Modifier
) {
	// composed gives each box its own remembered interaction source. The tap still calls onClick
	// even though no visual feedback is shown.
	Box(modifier = modifier
		.composed {
			// clickable without a ripple indication
			clickable(
				interactionSource = remember { MutableInteractionSource() },
				indication = null,
				onClick = onClick
			)
		}
		.background(
			brush = Brush.horizontalGradient(backgroundColor.colors)
		))
}
