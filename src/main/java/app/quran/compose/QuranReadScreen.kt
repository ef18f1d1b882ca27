/*
 * Shows the Quran reading screen: a horizontal pager of 606 pages under a top bar, an audio player
 * in a bottom sheet with zero peek height, and an optional belberex rules row laid over the bottom
 * of the pager. The caller owns the page number through pageState. The pager starts at that value,
 * and each page it settles on is written back to pageState and passed to onPageChanged. The caller
 * also owns the bottom sheet state. Closing the player collapses the sheet on the given coroutine
 * scope and then notifies the caller.
 */
package app.quran.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.compose.ActionIcon
import app.ui.compose.NavigationIcon
import app.ui.compose.ToolbarTitle
import kz.garvidor.qurankz.belberex.domain.BelberexRule
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.AyatModel
import quran.presentation.PlayerControls
import belberex.presentation.compose.BelberexRulesRow
import rules.TajwidRulesFactory

@ExperimentalPagerApi
@ExperimentalMaterialApi
@Composable
fun QuranReadScreen(
    coroutineScope: CoroutineScope,
    screenState: QuranReadScreenState,
    readerConfig: ReaderConfig,
    bottomSheetState: BottomSheetState,
    pageState: MutableState<Int>,
    onNavIconPressed: () -> Unit,
    onAyatItemClicked: (AyatModel) -> Unit,
    onHeaderItemClicked: (AyatModel) -> Unit,
    onPageChanged: (Int) -> Unit,
    onSettingsClicked: () -> Unit,
    onPlayerCloseClicked: () -> Unit,
    playerControls: PlayerControls,
    isPlaying: Boolean,
    onBelberexRuleClick: (rule: BelberexRule) -> Unit,
    onBelberexMoreClick: () -> Unit,
    selectedAyatId: Int,
) {
    // The starting page is read from pageState only when the pager state is first created. After
    // that the pager drives page changes, and pageState follows it through the collector below.
    val pagerState = rememberPagerState(pageState.value)
    // The selection belongs to the page the reader opened at; every other page opens at its top.
    val selectedPage = remember { pageState.value }
    val scaffoldState = rememberBottomSheetScaffoldState(bottomSheetState = bottomSheetState)
    // collapse is a suspend call, so it has to run inside a coroutine. The isExpanded check skips
    // the call when the sheet is already collapsed.
    val collapseBottomSheet: () -> Unit = {
        coroutineScope.launch {
            if (bottomSheetState.isExpanded) {
                bottomSheetState.collapse()
            }
        }
    }
    // This effect is keyed on pagerState, so the collector starts once and restarts only if a new
    // pager state is created. snapshotFlow emits the current page as soon as collection starts,
    // and again on each change. This means onPageChanged also receives the starting page when the
    // screen opens.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .collect {
                pageState.value = it
                onPageChanged.invoke(it)
            }
    }
    val systemUiController = rememberSystemUiController()
    // In the light theme the toolbar uses the app's quran color. In the dark theme it uses the
    // theme's surface color.
    val toolbarColor = if (MaterialTheme.colors.isLight) {
        colorResource(kz.kokzhiek.qurankz.R.color.quran)
    } else {
        MaterialTheme.colors.surface
    }
    // SideEffect runs after every successful composition, so the status bar tint follows the
    // toolbar color whenever the theme changes.
    SideEffect {
        systemUiController.setStatusBarColor(toolbarColor, darkIcons = false)
    }

    BottomSheetScaffold(
        sheetContent = {
            QuranAudioPlayer(playerControls, isPlaying) {
                // The sheet is collapsed before the caller hears about the close, so the player
                // does not stay expanded after it is dismissed.
                collapseBottomSheet()
                onPlayerCloseClicked()
            }
        },
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = {
                    val page = pagerState.currentPage
                    val title = when {
                        // Index 605 is the last pager page and is titled with the hatim duga
                        // string instead of a page number. Index 0 is the title page and gets an
                        // empty title. Any other index is formatted as a page number, so index 12
                        // gives quran_page_fmt with 12.
                        page == 605 -> stringResource(kz.kokzhiek.qurankz.R.string.hatim_duga)
                        page <= 0 -> ""
                        else -> stringResource(kz.kokzhiek.qurankz.R.string.quran_page_fmt, page)
                    }
                    ToolbarTitle(title)
                },
                navigationIcon = {
                    NavigationIcon(onNavIconPressed)
                },
                actions = {
                    ActionIcon(
                        stringResource(kz.kokzhiek.qurankz.R.string.action_settings),
                        painterResource(kz.kokzhiek.qurankz.R.drawable.ic_settings),
                        onSettingsClicked
                    )
                },
                backgroundColor = toolbarColor
            )
        },
        sheetPeekHeight = 0.dp
    ) {
        // The Box lets the belberex row sit over the bottom of the pager instead of taking its own
        // space.
        Box(contentAlignment = Alignment.TopStart) {
            // Page 0 is the title page, pages 1..605 hold the text.
            HorizontalPager(
                count = 606,
                state = pagerState
            ) { pageIndex ->
                if (pageIndex == 0) {
                    Image(
                        painterResource(kz.kokzhiek.qurankz.R.drawable.quran_title_page),
                        "Quran's title page",
                        Modifier.fillMaxSize()
                    )
                } else {
                    // An index with no entry in screenState.ayats renders as a page with an empty
                    // list instead of failing.
                    val ayats = screenState.ayats[pageIndex] ?: emptyList()
                    QuranPage(
                        page = pageIndex,
                        ayats = ayats,
                        readerConfig = readerConfig,
                        onItemClicked = onAyatItemClicked,
                        onHeaderItemClicked = onHeaderItemClicked,
                        onPreviousPageClick = {
                            coroutineScope.launch {
                                // From page 1 this scrolls to index 0, which is the title page
                                // image.
                                pagerState.animateScrollToPage(pageIndex - 1)
                            }
                        },
                        onNextPageClick = {
                            coroutineScope.launch {
                                pagerState.animateScrollToPage(pageIndex + 1)
                            }
                        },
                        scrollToPage = if (pageIndex == selectedPage) selectedAyatId else -1
                    )
                }
            }
            // The rule list is built anew on each composition while the row is shown. The filter
            // keeps only rules whose isGroupLead returns true.
            if (readerConfig.isBelberexEnabled) {
                BelberexRulesRow(
                    rules = TajwidRulesFactory().getAllRules().filter { it.isGroupLead() },
                    onRuleClick = onBelberexRuleClick,
                    onMoreClick = onBelberexMoreClick,
                    modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter)
                )
            }
        }
    }
}
