/*
 * Builds the home menu: one blurred, rounded row for each HomeMenuItem, with an icon and title
 * chosen by exhaustive when expressions, and each tap reported through onHomeItemClick. The Quran
 * row can carry a LastReadView, whose tap hands page, surah and ayah to onLastReadClick. Every row
 * is given the column's hazeState, so all rows blur whatever content that state tracks. A caller
 * who passes no state gets a fresh one remembered in this composition.
 */
package app.prayer.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.hazeChild
import home.presentation.HomeMenuItem
import home.presentation.HomeViewState
import kz.kokzhiek.qurankz.R
import dimens.itemSpacing

/**
 * onLastReadClick receives page, surah and ayah in that order.
 */
@Composable
fun HomeScreenItemsColumn(
    state: HomeViewState.LastRead?,
    onHomeItemClick: (HomeMenuItem) -> Unit,
    onLastReadClick: (Int, Int, Int) -> Unit,
    modifier: Modifier = Modifier,
    hazeState: HazeState = remember { HazeState() },
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        // The order of the enum entries is the order on screen. SpaceBetween spreads the rows over
        // the column's height.
        HomeMenuItem.entries.forEach { item ->
            HomeItem(
                item = item,
                onClick = { onHomeItemClick(item) },
                hazeState = hazeState,
                // Only the Quran entry carries the last-read shortcut, and only when a state is known.
                trailing = if (item == HomeMenuItem.Quran && state != null) {
                    {
                        // state was checked for null just above and is a val parameter, so it is
                        // smart-cast to non-null inside this lambda.
                        LastReadView(
                            state = state,
                            onClick = { onLastReadClick(state.page, state.surah, state.ayah) },
                        )
                    }
                } else {
                    // A null trailing tells HomeItem to leave out the weighted box.
                    null
                },
            )
        }
    }
}

/**
 * Shows two one-line labels on a dark rounded box: a fixed caption, then the position. For surah 2
 * and ayah 255, those two numbers are the two format arguments of home_surah_ayah_fmt.
 */
@Composable
fun LastReadView(
    state: HomeViewState.LastRead,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The same shape is used by clip and background, so the ripple and the fill share the 10.dp
    // corners.
    val shape = RoundedCornerShape(10.dp)
    // Same order as the menu rows: clip, then clickable, so the ripple follows the 10.dp corners.
    Column(
        modifier = modifier
            .clip(shape)
            .clickable(onClick = onClick)
            .background(
                color = Color.Black.copy(alpha = 0.6f),
                shape = shape,
            )
            .padding(6.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // letterSpacing 0.sp overrides the spacing of the labelSmall style; a caption that is too
        // long ends in an ellipsis.
        Text(
            text = stringResource(R.string.home_last_read),
            color = Color(0xB2FFFFFF),
            letterSpacing = 0.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall,
        )
        // No overflow is set, so a position that is too long is clipped at one line.
        Text(
            text = stringResource(R.string.home_surah_ayah_fmt, state.surah, state.ayah),
            color = Color.White,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Here the column always passes its own hazeState, so this default is never used.
 */
@Composable
private fun HomeItem(
    item: HomeMenuItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    hazeState: HazeState = remember { HazeState() },
    trailing: (@Composable () -> Unit)? = null,
) {
    // The same shape goes to clip and to hazeChild, so the blurred area matches the clipped
    // corners.
    val shape = RoundedCornerShape(12.dp)
    // Clip comes before clickable so the ripple stays inside the rounded shape. Padding comes last
    // so the click and blur areas include the padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .clickable(onClick = onClick)
            .hazeChild(
                state = hazeState,
                shape = shape,
                style = HazeStyle(
                    tint = Color(0xFF131303).copy(alpha = 0.7f),
                    blurRadius = 16.dp,
                ),
            )
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(itemSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon sits centred in a 32.dp dark box with 10.dp corners.
        Box(
            modifier = Modifier
                .size(32.dp)
                .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // Color.Unspecified keeps the drawable's own colours instead of tinting it with the
            // content colour.
            Icon(
                painter = getIcon(item),
                contentDescription = null,
                tint = Color.Unspecified,
            )
        }
        // The title has no maxLines, so a long title wraps inside its 40% share.
        Text(
            text = getTitle(item),
            modifier = Modifier.weight(0.4f),
            style = TextStyle(
                fontWeight = FontWeight.SemiBold,
                fontSize = 18.sp,
            ),
        )
        // The title has weight 0.4 and this box 0.6, so with a trailing view the title gets 40% of
        // the space left after the icon. Without one, the title is the only weighted child and
        // fills all of it.
        if (trailing != null) {
            Box(
                modifier = Modifier.weight(0.6f),
            ) {
                trailing.invoke()
            }
        }
    }
}

/**
 * The when has no else branch, so a new HomeMenuItem entry does not compile until it gets an icon
 * here and a title in getTitle.
 */
@Composable
private fun getIcon(item: HomeMenuItem): Painter =
    painterResource(
        id = when (item) {
            HomeMenuItem.Quran -> R.drawable.ic_home_quran
            HomeMenuItem.Hadith -> R.drawable.ic_home_hadith
            HomeMenuItem.Books -> R.drawable.ic_home_books
            HomeMenuItem.Dua -> R.drawable.ic_home_dua
            HomeMenuItem.Dhikr -> R.drawable.ic_home_dhikr
        }
    )

@Composable
private fun getTitle(item: HomeMenuItem): String =
    stringResource(
        id = when (item) {
            HomeMenuItem.Quran -> R.string.home_quran
            HomeMenuItem.Hadith -> R.string.home_hadith
            HomeMenuItem.Books -> R.string.home_books
            HomeMenuItem.Dua -> R.string.home_duas
            HomeMenuItem.Dhikr -> R.string.home_dhikr
        }
    )
