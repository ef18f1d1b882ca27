/*
 * Shows the home background choices as a three-column grid of cards under a white top bar. The
 * screen keeps no state: the caller supplies the list and the selected id. Each card is marked by
 * comparing its id with selectedImageId, and taps go back through the two callbacks for the caller
 * to act on.
 */
package imageselection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kz.kokzhiek.qurankz.R
import vm.ImageCard

/**
 * Shows the image options as a grid under a top bar; the close button only calls onCloseClick, and
 * picking a card only calls onImageSelect.
 */
@Composable
fun HomeImageSelectionScreen(
    imageItems: List<ImageItem>,
    selectedImageId: Int,
    onImageSelect: (ImageItem) -> Unit,
    onCloseClick: () -> Unit,
) {
    // statusBarsPadding on the top bar keeps its content below the system status bar. The content
    // receives the Scaffold's inner padding, so the grid starts under the bar. Zero elevation
    // leaves the bar without a shadow.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.select_background_image),
                    )
                },
                modifier = Modifier.statusBarsPadding(),
                navigationIcon = {
                    IconButton(
                        onClick = onCloseClick
                    ) {
                        // The close button shows the settings drawable and has no content
                        // description.
                        Icon(
                            painter = painterResource(R.drawable.ic_settings),
                            contentDescription = null,
                        )
                    }
                },
                backgroundColor = Color.White,
                elevation = 0.dp,
            )
        },
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Center,
            ) {
                // If the grid is shorter than the screen, the Column centres it vertically.
                ImageOptionsContent(imageItems, selectedImageId, onImageSelect)
            }
        }
    )
}

/**
 * The grid used by the screen. It draws one ImageCard per item, in list order, three to a row.
 */
@Composable
private fun ImageOptionsContent(
    imageItems: List<ImageItem>,
    selectedImageId: Int,
    onImageSelect: (ImageItem) -> Unit,
) {
    // One value serves as the start, top and end padding and as both gaps between cards.
    val contentPadding = 8.dp

    // Grid cells share the 8dp gap, while the bottom gets 100dp so the last row can scroll further
    // up.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(
            start = contentPadding,top = contentPadding,
            end = contentPadding,bottom = 100.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(contentPadding),
        horizontalArrangement = Arrangement.spacedBy(contentPadding),
    ) {
        // Only the card whose id equals selectedImageId is marked. If no id matches, no card is
        // marked, and duplicate ids mark several cards.
        items(imageItems) { imageItem ->
            val isSelected = imageItem.id == selectedImageId

            // Height follows width at 9:16, so a 100dp wide cell is about 178dp tall.
            ImageCard(
                imageItem = imageItem,
                selected = isSelected,
                onClick = { onImageSelect(imageItem) },
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(9f / 16f)
            )
        }
    }
}
