/*
 * Shows a modal bottom sheet whose content follows the latest dialog effect read from
 * `state.dialogChannel`. The effect is kept in local state: the channel collector sets it and
 * opens the sheet, and a second collector clears it once the sheet is no longer visible. The sheet
 * shows either a color picker or a zikr list. Their callbacks send events through `onEvent`,
 * scroll `pagerState` or hide the sheet, and the layout's own content is empty.
 */
package app.garvavan.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kz.kokzhiek.qurankz.R
import app.garvavan.ZikrUI
import zikr.presentation.OnAddNewZikr
import zikr.presentation.OnDeleteZikr
import zikr.presentation.OnInsertZikr
import zikr.presentation.OnSelectColor
import zikr.presentation.ZikrContract
import zikr.presentation.ZikrContract.Effect
import zikr.presentation.ZikrContract.Event

@Composable
fun ZikrsDialogs(
    pagerState: PagerState,
    zikrs: SnapshotStateList<ZikrUI>,
    state: ZikrContract.State,
    onEvent: (Event) -> Unit,
    modifier: Modifier = Modifier,
) {
    // With half-expanded skipped, `show()` opens the sheet straight to full height.
    val sheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )
    // Decides which sheet content is composed; null renders only an empty spacer.
    val effect = remember { mutableStateOf<Effect?>(null) }
    LaunchedEffect(Unit) {
        // Resetting the effect once the sheet hides leaves no stale content behind for the next
        // dialog.
        snapshotFlow { sheetState.isVisible }.collectLatest {
            if (!it) effect.value = null
        }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    LaunchedEffect(state, lifecycleOwner) {
        // Collection runs only while the lifecycle is at least RESUMED, and it restarts when
        // `state` or the owner changes.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // `collectLatest` cancels a pending delay or show when a newer effect arrives, so only
            // the newest one opens the sheet.
            state.dialogChannel.collectLatest {
                effect.value = it
                // The effect is set before the pause, so the sheet has its new content by the time
                // `show()` animates it in.
                delay(100)
                sheetState.show()
            }
        }
    }
    val coroutineScope = rememberCoroutineScope()
    // Swipe gestures are off, so the sheet closes only through the `hide()` calls below.
    ModalBottomSheetLayout(
        modifier = modifier.padding(top = 40.dp).navigationBarsPadding(),
        sheetState = sheetState,
        sheetGesturesEnabled = false,
        sheetShape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp),
        sheetElevation = 0.dp,
        sheetBackgroundColor = colorResource(id = R.color.main_background),
        sheetContentColor = Color.White,
        scrimColor = Color.White,
        sheetContent = {
            when (val data = effect.value) {
                Effect.AllColors -> {
                    AllColorsScreen(
                        modifier = Modifier.fillMaxWidth(),
                        onClickItem = {
                            coroutineScope.launch {
                                // The page is clamped to the list, e.g. page 5 with four zikrs
                                // picks index 3.
                                val selectedZikr = zikrs[pagerState.currentPage
                                    .coerceIn(0, zikrs.lastIndex)]
                                onEvent(OnSelectColor(it, selectedZikr))
                                // A pick can come before the delayed show() above has run; that
                                // show would then cancel this hide and reopen the sheet, so the
                                // hide waits until the sheet is shown.
                                snapshotFlow { sheetState.isVisible }.first { it }
                                sheetState.hide()
                            }
                        },
                    )
                    // This back handler is composed only in this branch, so Back hides the sheet
                    // only while colors are shown.
                    BackHandler(enabled = true) { coroutineScope.launch { sheetState.hide() } }
                }
                // This branch is reached after the sheet hides and the effect is cleared.
                null -> {
                    Spacer(modifier = Modifier)
                }
                is Effect.AllZikrs -> {
                    // Creator names and predefined zikrs come from the effect that opened the
                    // sheet.
                    AllZikrsPage(
                        modifier = Modifier.fillMaxWidth(),
                        zikrs = zikrs,
                        onClickZikr = { zikr ->
                            coroutineScope.launch {
                                // `indexOf` gives -1 for a zikr not in the list, which the clamp
                                // turns into page 0.
                                pagerState.animateScrollToPage(
                                    zikrs.indexOf(zikr).coerceIn(0, zikrs.lastIndex)
                                )
                            }
                        },
                        onAddNewZikr = { onEvent(OnAddNewZikr) },
                        onAddZikr = { onEvent(OnInsertZikr(it)) },
                        onDeleteZikr = { onEvent(OnDeleteZikr(it)) },
                        creatorNames = data.creatorNames,
                        predefinedZikrs = data.predefinedZikrs,
                        onClose = { coroutineScope.launch { sheetState.hide() } },
                    )
                }

                else -> Unit
            }
        },
        content = {},
    )
}
