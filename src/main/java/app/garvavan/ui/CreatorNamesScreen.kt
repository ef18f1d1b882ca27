/*
 * Shows a list of creator names as a two-column grid of fixed-height cards below a back-arrow
 * title row. CreatorNames lays out Toolbar and the grid, and builds one NamesItem per entry. Each
 * card's plus icon calls back with the entry it shows, and the arrow calls onBack. No state is
 * kept here: each redraw comes from the parameters and Android resources, so a new list produces a
 * new grid.
 */
package app.garvavan.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.collections.WrappedList
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.zikr.presentation.model.CreatorNameUI
import app.prefs.noRippleClickable

/**
 * Top-level screen. The caller owns the list and both callbacks, and this function only turns taps
 * into calls to them.
 */
@Composable
fun CreatorNames(
    creatorNames: List<CreatorNameUI>,
    onClickAdd: (CreatorNameUI) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        Toolbar(
            text = stringResource(id = R.string.zikrs_creator_names_title),
            backPress = onBack,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        )
        // Two fixed columns split the width left after the 16dp side padding and the 8dp gap.
        // Items fill row by row, so entries 0 and 1 share the first row and an odd count leaves
        // the last row half empty.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier,
            // Keep the grid content clear of the status and navigation bars
            contentPadding = PaddingValues(
                start = 16.dp,
                top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding() + 16.dp,
                end = 16.dp,
                bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 16.dp
            ),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The list goes through WrappedList before itemsIndexed. The lambda captures item, so
            // each card's tap reports its own entry rather than an index the caller must look up.
            itemsIndexed(WrappedList(creatorNames)) { index, item ->
                NamesItem(
                    index = index,
                    onClickAdd = { onClickAdd(item) },
                    creatorNameUI = item
                )
            }
        }
    }
}


/**
 * One card: a position number, then the Arabic form, transliteration and text stacked and centred,
 * with an add icon below them.
 */
@Composable
private fun NamesItem(
    index: Int,
    onClickAdd: () -> Unit,
    creatorNameUI: CreatorNameUI,
    modifier: Modifier = Modifier
) {
    // The fixed 300dp height keeps every card in a row the same size whatever the text length. The
    // 4dp padding is applied after the border, so the content sits inside the outline.
    Box(
        modifier = modifier
            .border(
                width = 1.dp,
                shape = RoundedCornerShape(8.dp),
                color = colorResource(id = R.color.divider)
            )
            .height(300.dp)
            .padding(4.dp)
    ) {
        // The number is the zero-based index from itemsIndexed, so the first card shows 0. As the
        // first child of the Box with default alignment, it sits at the top-left, and the Column
        // drawn after it overlaps the same area.
        Text(
            text = "$index",
            modifier = Modifier,
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = 15.sp,
                color = colorResource(id = R.color.zikr_primary_text)
            )
        )
        // matchParentSize sizes the column to the Box without making the Box larger, so the
        // weighted text below has a bounded height to share.
        Column(
            modifier = Modifier.matchParentSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = creatorNameUI.arabic,
                modifier = Modifier,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = 15.sp,
                    color = colorResource(id = R.color.zikr_primary_text),
                    fontWeight = FontWeight.Bold
                )
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = creatorNameUI.translit,
                modifier = Modifier,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = 15.sp,
                    color = colorResource(id = R.color.zikr_primary_text)
                )
            )
            Spacer(modifier = Modifier.height(12.dp))
            // weight(1f) gives this text all the height left after the fixed items. This keeps the
            // icon at the bottom of the card, and text that does not fit is cut with an ellipsis
            // instead of pushing the icon out.
            Text(
                modifier = Modifier.weight(1f),
                text = creatorNameUI.text,
                style = TextStyle(
                    fontSize = 15.sp,
                    color = colorResource(id = R.color.secondary_text)
                ),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The icon has no content description. Tapping it runs onClickAdd, which already
            // carries the card's entry.
            Icon(
                painter = painterResource(id = R.drawable.ic_plus_24),
                contentDescription = null,
                modifier = Modifier
                    .size(30.dp)
                    .noRippleClickable(onClickAdd),
                tint = Color(0xFFA020F0)
            )
        }
    }
}


/**
 * Title row with a back arrow, used only by CreatorNames.
 */
@Composable
private fun Toolbar(
    text: String,
    backPress: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The positional arguments are the horizontal arrangement and vertical alignment. The 12dp
    // vertical padding is added after the caller's 16dp horizontal padding.
    Row(
        modifier = modifier.padding(vertical = 12.dp),
        Arrangement.Start,
        Alignment.CenterVertically
    ) {
        // Tapping the arrow calls backPress, so navigation is left to the caller.
        Icon(
            painter = painterResource(id = R.drawable.ic_baseline_arrow_back_24),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .noRippleClickable(backPress),
            tint = colorResource(id = R.color.zikr_primary_text)
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = text,
            modifier = Modifier,
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = 17.sp,
                color = colorResource(id = R.color.zikr_primary_text)
            )
        )
    }
}
