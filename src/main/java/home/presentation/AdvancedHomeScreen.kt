/*
 * Draws the home screen as a cropped background image with a faded edge, a dark top scrim, and a
 * column holding a header, a content row and a footer. AdvancedHomeScreen creates one HazeState
 * and passes it down. The image registers as the blur source through haze, and the footer buttons
 * and the content columns receive the same state so they can blur that image behind them. Every
 * user action leaves through a callback. The only state kept here is the HazeState and the
 * footer's menu flag.
 */
package home.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.button.PrimaryIconButton
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.haze
import dev.chrisbanes.haze.hazeChild
import kz.garvidor.qurankz.prayertimes.data.City
import prayer.Prayer
import theme.ScreenPadding
import widgets.CityChip
import app.prayer.ui.HomeScreenItemsColumn
import app.prayer.ui.PrayerTimesColumn
import widgets.NextPrayerCountdown
import java.time.LocalDateTime
import java.util.Locale
import kotlin.time.Duration

/**
 * Apart from the remembered HazeState, this holds no state of its own. It reads everything from
 * viewState and remainingTime, which is passed separately from viewState, and forwards each click
 * unchanged to its matching child.
 */
@Composable
fun AdvancedHomeScreen(
    viewState: HomeViewState,
    remainingTime: Duration,
    onHomeScreenItemClick: (HomeMenuItem) -> Unit,
    onLastReadClick: (Int, Int, Int) -> Unit,
    onPrayerTimesClick: () -> Unit,
    onChangeBackgroundClick: () -> Unit,
    onSelectLanguageClick: () -> Unit,
    onInfoClick: () -> Unit,
    onQiblaClick: () -> Unit,
    onCityClick: () -> Unit
) {

    Surface(contentColor = Color.White) {
        Box {
            // Created above both the image and the column so that the blur source and every
            // blurred child share one instance; remember keeps that instance across
            // recompositions.
            val hazeState = remember { HazeState() }
            // haze comes before applyFadeEdges in the chain, so the fade mask is drawn inside the
            // modified node that haze registers.
            Image(
                painter = painterResource(viewState.backgroundImageResId),
                contentDescription = null,
                modifier = Modifier
                    .haze(hazeState)
                    .applyFadeEdges()
                    .fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // The brush runs from black at 0.6 alpha at the top to transparent at 300dp. endY is
            // in pixels, so it is converted through LocalDensity; at density 3 the fade ends at
            // 900px.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            listOf(Color.Black.copy(alpha = 0.6f), Color.Transparent),
                            endY = LocalDensity.current.run { 300.dp.toPx() }
                        )
                    ),
                verticalArrangement = Arrangement.SpaceEvenly
            ) {
                // The countdown names the prayer after the current one, found with
                // currentPrayer.next(), and pairs it with the remainingTime passed in separately.
                HeaderRow(
                    nextPrayer = viewState.currentPrayer.next(),
                    remainingTime = remainingTime,
                    locale = viewState.selectedLocale,
                    city = viewState.city,
                    onCityClick = onCityClick,
                    modifier = Modifier.fillMaxWidth().statusBarsPadding()
                )
                HomeScreenContent(
                    lastRead = viewState.lastReadState,
                    currentPrayer = viewState.currentPrayer,
                    times = viewState.prayerTimeValues,
                    onPrayerTimesClick = onPrayerTimesClick,
                    onItemClick = onHomeScreenItemClick,
                    onLastReadClick = onLastReadClick,
                    hazeState = hazeState,
                    modifier = Modifier.fillMaxWidth()
                )

                FooterRow(
                    onChangeBackgroundClick = onChangeBackgroundClick,
                    onSelectLanguageClick = onSelectLanguageClick,
                    onInfoClick = onInfoClick,
                    onQiblaClick = onQiblaClick,
                    modifier = Modifier.fillMaxWidth().navigationBarsPadding(),
                    hazeState = hazeState
                )
            }
        }
    }

}

/**
 * Lays out the prayer countdown and the city chip side by side, spaced evenly and centred
 * vertically. A tap on the chip is handed straight to onCityClick.
 */
@Composable
private fun HeaderRow(
    nextPrayer: Prayer,
    remainingTime: Duration,
    locale: Locale,
    city: City?,
    onCityClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .padding(ScreenPadding),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        NextPrayerCountdown(
            nextPrayer,
            remainingTime
        )

        CityChip(
            city,
            onCityClick,
            locale
        )

    }
}

/**
 * The hazeState parameter defaults to a fresh remembered state when no caller supplies one.
 * AdvancedHomeScreen passes its shared state so the buttons blur the background image.
 */
@Composable
private fun FooterRow(
    onChangeBackgroundClick: () -> Unit,
    onSelectLanguageClick: () -> Unit,
    onInfoClick: () -> Unit,
    onQiblaClick: () -> Unit,
    modifier: Modifier = Modifier,
    hazeState: HazeState = remember { HazeState() }
) {
    // Set to true only by the settings button. It is cleared by the dismiss request and by each
    // menu item after that item's callback has run.
    var menuExpanded by remember { mutableStateOf(false) }

    Row(
        modifier = modifier
            .padding(ScreenPadding),
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        // The settings button does not navigate anywhere; it only opens the menu. Its hazeChild
        // clips the blur to a 16dp rounded shape and uses the given colour at 0.7 alpha with a
        // 16dp blur.
        PrimaryIconButton(
            onClick = { menuExpanded = true },
            modifier = Modifier.hazeChild(
                hazeState,
                RoundedCornerShape(16.dp),
                HazeStyle(Color(0xFF131303).copy(alpha = 0.7f), 16.dp)
            ),
            content = AdvancedHomeSingletons.settingsIconLambda
        )
        // The expanded value is read from menuExpanded on each recomposition, so setting that flag
        // to false is enough to close the menu.
        DropdownMenu(
            expanded = menuExpanded,
            onDismissRequest = { menuExpanded = false },
        ) {
            // Each item runs its callback first and then closes the menu, so the menu closes after
            // every choice.
            DropdownMenuItem(
                onClick = {
                    onChangeBackgroundClick()
                    menuExpanded = false
                },
                content = AdvancedHomeSingletons.backgroundImageItemLambda
            )
            DropdownMenuItem(
                onClick = {
                    onSelectLanguageClick()
                    menuExpanded = false
                },
                content = AdvancedHomeSingletons.languageItemLambda
            )
            DropdownMenuItem(
                onClick = {
                    onInfoClick()
                    menuExpanded = false
                },
                content = AdvancedHomeSingletons.infoItemLambda
            )
        }
        // Unlike the settings button, this calls onQiblaClick directly. It uses the same rounded
        // shape and haze style as the settings button.
        PrimaryIconButton(
            onClick = onQiblaClick,
            modifier = Modifier.hazeChild(
                hazeState,
                RoundedCornerShape(16.dp),
                HazeStyle(Color(0xFF131303).copy(alpha = 0.7f), 16.dp)
            ),
            content = AdvancedHomeSingletons.qiblaIconLambda
        )
    }
}

/**
 * Lays out the prayer-times column and the menu-items column side by side, with a 6dp gap. The
 * lastRead value passed in may be null.
 */
@Composable
private fun HomeScreenContent(
    lastRead: HomeViewState.LastRead?,
    currentPrayer: Prayer,
    times: List<LocalDateTime>,
    onPrayerTimesClick: () -> Unit,
    onItemClick: (HomeMenuItem) -> Unit,
    onLastReadClick: (Int, Int, Int) -> Unit,
    hazeState: HazeState,
    modifier: Modifier = Modifier
) {
    // IntrinsicSize.Max sizes the row to its tallest child, which lets both columns use
    // fillMaxHeight and end up the same height. Without it, fillMaxHeight would stretch them to
    // whatever height the parent allows.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Max)
            .padding(ScreenPadding),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        PrayerTimesColumn(
            currentPrayer = currentPrayer,
            timeValues = times,
            onClick = onPrayerTimesClick,
            modifier = Modifier.fillMaxHeight(),
            hazeState = hazeState
        )

        // weight(1f) gives this column all the width that the prayer-times column leaves over.
        HomeScreenItemsColumn(
            state = lastRead,
            onHomeItemClick = onItemClick,
            onLastReadClick = onLastReadClick,
            modifier = Modifier.fillMaxHeight().weight(1f),
            hazeState = hazeState
        )
    }
}

/**
 * The gradient's five colours are spaced evenly, so the mask alpha falls from 1 at the top to 0 at
 * a quarter of the height and stays 0 below that. DstIn keeps the drawn pixels in proportion to
 * that alpha. For example, in an 800px-tall area, pixels at 100px keep half their opacity and
 * nothing below 200px is kept.
 */
fun Modifier.applyFadeEdges(): Modifier {
    return drawWithContent {
        // The content must be drawn first, because DstIn masks whatever is already on the canvas;
        // drawing the rectangle first would leave nothing to mask.
        drawContent()

        // Masks the drawn content with a vertical gradient
        drawRect(
            brush = Brush.verticalGradient(
                colors = listOf(
                    Color.Black,
                    Color.Transparent,
                    Color.Transparent,
                    Color.Transparent,
                    Color.Transparent
                )
            ),
            blendMode = BlendMode.DstIn
        )
    }
}
