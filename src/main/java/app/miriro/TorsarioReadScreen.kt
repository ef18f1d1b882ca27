/*
 * Shows a 101-page horizontal reader with a top bar that holds the current page's title, a jump
 * action and a settings action. The pager opens at the page held in pageState. Each new current
 * page is written back into pageState and reported through onPageChanged. The jump dialog turns
 * the 1-based number the user enters into a 0-based index before scrolling and calling
 * changeCurrentPage. Page content comes from screenState.pages, and a page with no entry there
 * falls back to an empty list.
 */
package app.miriro

import android.annotation.SuppressLint
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.torsario.model.TorsarioScreenState
import app.quran.compose.ReaderConfig
import app.ui.compose.ActionIcon
import app.ui.compose.NavigationIcon
import app.ui.compose.ToolbarTitle
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.launch
import kz.kokzhiek.qurankz.R

@OptIn(ExperimentalPagerApi::class)
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun TorsarioReadScreen(
    screenState: TorsarioScreenState,
    readerConfig: ReaderConfig,
    pageState: MutableState<Int>,
    onNavIconPressed: () -> Unit,
    onPageChanged: (Int) -> Unit,
    onSettingsClicked: () -> Unit,
    changeCurrentPage: (Int) -> Unit
) {
    // This scope is tied to this composition, so a jump that is still scrolling is cancelled when
    // the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // The initial page is used only when the pager state is first created, so later writes to
    // pageState do not move the pager.
    val pagerState = rememberPagerState(
        initialPage = pageState.value,
    )
    // Keyed on pagerState, so a single collector runs for the life of the pager; snapshotFlow also
    // emits the starting page, so onPageChanged fires once on entry.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { newPage ->
            pageState.value = newPage
            onPageChanged(newPage)
        }
    }

    var showJumpDialog by remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    // Page 100 is the prayer; the other pages are numbered chapters.
                    val page = pagerState.currentPage
                    val title = if (page != 100) {
                        (page + 1).toString() + " - " + stringResource(id = R.string.chapter)
                    } else {
                        stringResource(id = R.string.prayer)
                    }
                    ToolbarTitle(title)
                },
                navigationIcon = {
                    NavigationIcon(onNavIconPressed)
                },
                actions = {
                    ActionIcon(
                        contentDescription = stringResource(R.string.jump_to),
                        painter = painterResource(R.drawable.ic_subdirectory_arrow_right),
                        onIconPressed = {
                            showJumpDialog = true
                        }
                    )
                    ActionIcon(
                        contentDescription = stringResource(R.string.action_settings),
                        painter = painterResource(R.drawable.ic_settings),
                        onIconPressed = onSettingsClicked
                    )
                },
                backgroundColor = colorResource(R.color.quran)
            )
        }
    ) {
        // A count of 101 gives indices 0 through 100, so index 100 is the last page; any other
        // index N is titled N+1, for example index 4 shows as 5.
        HorizontalPager(count = 101, state = pagerState) { contentPage ->
            val pageContent = screenState.pages[contentPage] ?: listOf()
            TorsarioPage(
                chapterLines = pageContent,
                readerConfig = readerConfig
            )
        }
        if (showJumpDialog) {
            JumpPageDialog(
                dismissDialog = {
                    showJumpDialog = false
                },
                jumpToPage = { pageIndex ->
                    showJumpDialog = false
                    coroutineScope.launch {
                        // The dialog yields a 1-based number, so entering 5 scrolls to index 4;
                        // the page collector above will also report the new page.
                        pagerState.scrollToPage(pageIndex - 1)
                        // Called only after the scroll finishes, since scrollToPage suspends until
                        // then.
                        changeCurrentPage.invoke(pageIndex - 1)
                    }
                }
            )
        }
    }
}
