/*
 * Draws a full-width row with a previous-page control on the left and a next-page control on the
 * right, pushed apart by a weighted spacer. Small private composables supply the arrow icons, the
 * gap and the page label, so both sides look the same. The caller owns the current page number and
 * both click callbacks. This row only decides which controls appear. On the last page, the forward
 * control shows the hatim dua label instead of a page number and still calls onNextPageClick.
 */
package app.quran.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kz.kokzhiek.qurankz.R

/**
 * The icon has a fixed 24dp size and the app's quran color tint, and ForwardIcon matches it, so
 * both controls line up.
 */
@Composable
private fun BackIcon() =
    Icon(
        imageVector = Icons.Filled.ArrowBack,
        contentDescription = "Back",
        modifier = Modifier.size(24.dp),
        tint = colorResource(R.color.quran)
    )

@Composable
private fun ForwardIcon() =
    Icon(
        imageVector = Icons.Filled.ArrowForward,
        contentDescription = "Forward",
        modifier = Modifier.size(24.dp),
        tint = colorResource(R.color.quran)
    )

@Composable
private fun SmallSpacer() {
    Spacer(modifier = Modifier.width(8.dp))
}

/**
 * The label comes from a format string resource filled with the target page number. For example,
 * PageText(13) formats the string with 13.
 */
@Composable
private fun PageText(page: Int) {
    Text(
        text = stringResource(R.string.quran_page_fmt, page),
        color = Color.White,
        style = MaterialTheme.typography.button
    )
}

/**
 * Pages count from 1 to 604. Page 1 shows only a forward control labelled 2. Page 300 shows 299
 * and 301. Page 604 shows 603 on the left and the hatim dua on the right. A page above 604 gets no
 * forward control.
 */
@Composable
fun PageNavigationRow(
    page: Int,
    onPreviousPageClick: () -> Unit,
    onNextPageClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth()
    ) {
        // Previous Page Button (Left)
        if (page - 1 >= 1) {
            // Because clickable comes before padding in the modifier chain, the padded area is
            // part of the touch target along with the icon and the label.
            Row(
                modifier = Modifier
                    .clickable(onClick = onPreviousPageClick)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                BackIcon()
                SmallSpacer()
                PageText(page-1)
            }
        }

        // Center Spacer
        Spacer(modifier = Modifier.weight(1f))

        // Next Page Button (Right); 604 is the last page
        if (page + 1 <= 604) {
            Row(
                modifier = Modifier
                    .clickable(onClick = onNextPageClick)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // On the forward side the label comes before the arrow, mirroring the back
                // control.
                PageText(page+1)
                SmallSpacer()
                ForwardIcon()
            }
        } else if (page == 604) {
            // On the last page the hatim dua takes the place of the next page
            Row(
                modifier = Modifier
                    .clickable(onClick = onNextPageClick)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This text replaces the page label. The click still goes to onNextPageClick, so
                // the caller decides what happens after the last page.
                Text(
                    text = stringResource(R.string.hatim_duga),
                    color = Color.White,
                    style = MaterialTheme.typography.button
                )
                SmallSpacer()
                ForwardIcon()
            }
        }
    }
}
