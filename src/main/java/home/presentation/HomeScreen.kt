/*
 * Builds the home screen: a column of full-width tiles, one per HomeSection constant, sized to
 * fill the available height, with two round icon buttons laid over its bottom edge. HomeScreen
 * measures the space inside the system bar insets, derives each tile's height and passes it, with
 * the click callbacks, down to HomeContent and BottomButtons. Each tile takes its color, image and
 * title from the three when-lookups at the end. These lookups and the offset table in HomeItem are
 * exhaustive without an else, so each needs a branch whenever a section is added.
 */
package home.presentation

import android.graphics.Typeface
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kz.kokzhiek.qurankz.R
import theme.ScreenPadding

@Composable
fun HomeScreen(
    onHomeItemClick: (HomeSection) -> Unit,
    onInfoClick: () -> Unit,
    onDebugClick: () -> Unit,
    onZikrClicked: () -> Unit
) {
    // The controller and the dark background color are read once here, so the SideEffect below and
    // the tile column use the same color value.
    val systemUiController = rememberSystemUiController()
    val backgroundColor: Color = colorResource(R.color.main_background_dark)

    // Runs after every successful composition. The bar color is dark in either system theme, so
    // the icons are always light.
    SideEffect {
        systemUiController.setSystemBarsColor(
            color = backgroundColor,
            darkIcons = false
        )
    }

    // BoxWithConstraints exposes maxHeight after the inset padding, so tile height follows the
    // real screen space. BottomButtons is placed later in the same Box, so it is drawn on top of
    // the lower tiles rather than below them.
    BoxWithConstraints(
        modifier = Modifier
            .statusBarsPadding()
            .navigationBarsPadding()
    ) {
        // Five items share the height left after six 8.dp gaps
        val itemHeight = (maxHeight - (8.dp * 6)) / 5
        // With maxHeight of 800.dp each tile gets (800 - 48) / 5 = 150.4.dp. The column then
        // measures 48 + 5 × 150.4 = 800.dp and fills the box, which is why the background is
        // applied to it.
        HomeContent(
            itemHeight = itemHeight,
            onHomeItemClick = onHomeItemClick,
            modifier = Modifier.background(backgroundColor)
        )
        BottomButtons(
            onInfoClick = onInfoClick,
            onDebugClick = onDebugClick,
            onZikrClicked = onZikrClicked,
            modifier = Modifier.align(Alignment.BottomStart)
        )
    }
}

@Composable
private fun HomeContent(
    itemHeight: Dp,
    onHomeItemClick: (HomeSection) -> Unit,
    modifier: Modifier = Modifier
) {
    // spacedBy(8.dp) puts one gap between each pair of the seven children, giving the six gaps
    // counted in HomeScreen.
    Column(
        modifier = modifier
            .padding(horizontal = ScreenPadding),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Dp.Hairline is zero height, so these spacers exist only to make spacedBy add a gap above
        // the first tile and below the last. Removing either would change the gap count the tile
        // height assumes.
        Spacer(modifier = Modifier.height(Dp.Hairline))
        // Constants are visited in declaration order, so the enum order decides the top-to-bottom
        // order of tiles. Each click handler passes its own section.
        HomeSection.values().forEach { section ->
            HomeItem(
                section = section,
                modifier = Modifier
                    .clickable { onHomeItemClick(section) }
                    .height(itemHeight)
            )
        }
        Spacer(modifier = Modifier.height(Dp.Hairline))
    }
}

@Composable
private fun HomeItem(
    section: HomeSection,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(getColor(section), RoundedCornerShape(12.dp))
    ) {
        Image(
            painter = getPainter(section),
            contentDescription = null,
            modifier = Modifier
                .padding(vertical = 16.dp)
                .graphicsLayer {
                    // graphicsLayer moves only the drawn image, not its layout slot. Each
                    // per-section dp offset is converted to pixels with the layer's density.
                    // Negative values shift the image left, and Dua is drawn in place.
                    translationX = when (section) {
                        HomeSection.Quran -> -72.dp.toPx()
                        HomeSection.PrayerTimes -> -32.dp.toPx()
                        HomeSection.Books -> -10.dp.toPx()
                        HomeSection.Dua -> 0f
                        HomeSection.Qibla -> -12.dp.toPx()
                    }
                },
            alignment = Alignment.CenterStart
        )
        // The title font comes from the app's assets rather than from resources, and is wrapped
        // into a Compose FontFamily below.
        val typeface = Typeface.createFromAsset(LocalContext.current.assets, "fonts/SanasoftAstaire.ttf")
        Text(
            text = getTitle(section).uppercase(),
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = 48.sp,
            fontFamily = FontFamily(typeface)
        )
        // The arrow is pinned to the tile's right end, 16.dp in from the edge.
        Icon(
            painter = painterResource(R.drawable.ic_arrow),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 16.dp)
                .height(32.dp)
        )
    }
}

@Composable
private fun BottomButtons(
    onInfoClick: () -> Unit,
    onDebugClick: () -> Unit,
    onZikrClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(ScreenPadding)
    ) {
        IconButton(
            onClick = onInfoClick,
            modifier = Modifier.background(Color.White, CircleShape)
        ) {
            Icon(Icons.Filled.Info, contentDescription = null)
        }
        // The weighted Spacer takes all leftover row width, pushing the star button to the right
        // edge, where it keeps an extra 8.dp of end padding.
        Spacer(modifier = Modifier.weight(1f))
        IconButton(
            onClick = onZikrClicked,
            modifier = Modifier
                .padding(end = 8.dp)
                .background(Color.White, CircleShape)
        ) {
            Icon(Icons.Filled.Star, contentDescription = null)
        }
    }
}

/**
 * The three lookups are composable because colorResource, painterResource and stringResource read
 * the current composition's context, so they can only be called from composable code.
 */
@Composable
private fun getColor(section: HomeSection): Color = when (section) {
    HomeSection.Quran -> colorResource(R.color.quran)
    HomeSection.PrayerTimes -> colorResource(R.color.time)
    HomeSection.Books -> colorResource(R.color.books)
    HomeSection.Dua -> colorResource(R.color.dua)
    HomeSection.Qibla -> colorResource(R.color.qibla)
}

@Composable
private fun getPainter(section: HomeSection) = when (section) {
    HomeSection.Quran -> painterResource(R.drawable.ic_quran)
    HomeSection.PrayerTimes -> painterResource(R.drawable.ic_time)
    HomeSection.Books -> painterResource(R.drawable.ic_books)
    HomeSection.Dua -> painterResource(R.drawable.ic_dua)
    HomeSection.Qibla -> painterResource(R.drawable.ic_compass)
}

@Composable
private fun getTitle(section: HomeSection): String = when (section) {
    // Titles come from string resources, so they follow the device locale. HomeItem uppercases
    // them before display.
    HomeSection.Quran -> stringResource(R.string.home_quran)
    HomeSection.PrayerTimes -> stringResource(R.string.home_prayer_times)
    HomeSection.Books -> stringResource(R.string.home_book)
    HomeSection.Dua -> stringResource(R.string.home_dua)
    HomeSection.Qibla -> stringResource(R.string.home_qibla)
}
