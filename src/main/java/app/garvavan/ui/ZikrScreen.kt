/*
 * Builds the zikr counter screen in Compose, one zikr per page. ZikrScreen connects a
 * ZikrViewModel: it passes the view model's state down and its onEvent up, and it calls
 * navigateBack for each effect while the screen is resumed. MainScreen shares one PagerState among
 * the pager, the dot indicator and ZikrsDialogs. Each page shows a toolbar, the zikr text in read
 * or edit mode, and the counter buttons. Every button or text change is passed up as a lambda
 * taking a ZikrUI and comes back to the view model as a ZikrContract event.
 */
package app.garvavan.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.AddCircle
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.List
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.button.TextButton as AppTextButton
import app.ui.scalableclick.ScaleKind
import app.ui.scalableclick.scalableClick
import app.ui.scalableclick.scalableClickWithKind
import app.garvavan.BackgroundColor
import app.garvavan.ZikrUI
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kz.kokzhiek.qurankz.R
import org.koin.androidx.compose.koinViewModel
import zikr.presentation.OnAddNewZikr
import zikr.presentation.OnCancelEdit
import zikr.presentation.OnDecreaseCount
import zikr.presentation.OnEnterText
import zikr.presentation.OnIncreaseCount
import zikr.presentation.OnResetCount
import zikr.presentation.OnSaveEdit
import zikr.presentation.OnToggleAccessToEdit
import zikr.presentation.ZikrContract
import zikr.presentation.ZikrContract.Event
import zikr.presentation.ZikrViewModel

@Composable
fun ZikrScreen(
    navigateBack: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: ZikrViewModel = koinViewModel(),
) {
    val state = viewModel.state
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on lifecycleOwner, so the collector restarts if the owner changes. repeatOnLifecycle
    // starts collecting each time the owner reaches RESUMED and cancels the collection when it
    // drops below that state, so effects are only collected here while the screen is resumed.
    LaunchedEffect(Unit, lifecycleOwner) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // The effect value is ignored: any emission, whatever its type, leads to navigateBack.
            viewModel.effects.collect {
                navigateBack()
            }
        }
    }
    // viewModel::onEvent is the only route from the UI back to the view model; every lower
    // composable reports through it.
    MainScreen(
        state = state,
        onEvent = viewModel::onEvent,
        modifier = modifier,
    )
}

/**
 * Shows the count and three circular buttons. One shared scale state drives the size of the count
 * text.
 */
@Composable
private fun CounterContent(
    count: Int,
    hideCount: Boolean,
    onIncrease: () -> Unit,
    onDecrease: () -> Unit,
    onReset: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // One state for the whole counter. It is passed into every CircledIcon through
    // scalableClickWithKind, and the count text below reads its scale through animateFloatAsState.
    val scaleState = remember {
        mutableStateOf<ScaleKind>(ScaleKind.Rest)
    }
    // Animates from the current scale toward scaleState.value.scale with a default tween, so the
    // count text grows or shrinks smoothly instead of jumping.
    val scale = animateFloatAsState(
        targetValue = scaleState.value.scale,
        animationSpec = tween(),
        label = "scalableClick",
    )

    // A local composable that closes over scaleState, so each button shares the same animation
    // state rather than owning its own.
    @Composable
    fun CircledIcon(
        size: Dp,
        icon: ImageVector,
        iconSize: Dp,
        onClick: () -> Unit,
        borderWidth: Dp,
        kind: ScaleKind,
        modifier: Modifier = Modifier,
    ) {
        val haptic = LocalHapticFeedback.current
        // Maps the button's kind to the scale passed to scalableClickWithKind: ScaleDown gives
        // 0.95, Rest gives 1 and ScaleUp gives 1.05.
        val targetScale = when (kind) {
            ScaleKind.ScaleDown -> 0.95f
            ScaleKind.Rest -> 1f
            ScaleKind.ScaleUp -> 1.05f
        }
        // The click handling comes before clip, size and border. The white border is then drawn
        // inside the circular clip at the given size, for example a 4 dp ring on the 200 dp
        // button.
        Box(
            modifier = modifier
                .scalableClickWithKind(
                    scaleState,
                    kind,
                    targetScale,
                    {
                        // Every press gives LongPress haptic feedback before the action runs, so
                        // all three buttons feel the same.
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        onClick()
                    },
                    400,
                )
                .clip(CircleShape)
                .size(size)
                .border(borderWidth, Color.White, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                tint = Color.White,
            )
        }
    }

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // In edit mode the number is removed from the layout but the buttons stay, so counting
        // still works while the text is being edited.
        if (!hideCount) {
            Text(
                text = count.toString(),
                modifier = Modifier.graphicsLayer {
                    // Reading scale.value inside the graphicsLayer block applies each animation
                    // frame at the layer stage, without recomposing the Text.
                    scaleX = scale.value
                    scaleY = scale.value
                },
                color = Color.White,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = MaterialTheme.typography.displaySmall,
            )
        }

        // The small buttons: both are 42 dp circles with 32 dp icons and a ScaleDown press kind.
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            CircledIcon(
                size = 42.dp,
                icon = Icons.Rounded.Add,
                iconSize = 32.dp,
                onClick = onIncrease,
                borderWidth = 2.dp,
                kind = ScaleKind.ScaleDown,
            )
            CircledIcon(
                size = 42.dp,
                icon = Icons.Filled.Refresh,
                iconSize = 32.dp,
                onClick = onReset,
                borderWidth = 2.dp,
                kind = ScaleKind.ScaleDown,
            )
        }
        Spacer(Modifier.height(10.dp))
        // The large 200 dp down-arrow button decreases the count. It is the only button with the
        // ScaleUp kind, so it grows on press while the small ones shrink.
        CircledIcon(
            size = 200.dp,
            icon = Icons.Rounded.KeyboardArrowDown,
            iconSize = 100.dp,
            onClick = onDecrease,
            borderWidth = 4.dp,
            kind = ScaleKind.ScaleUp,
        )
    }
}

/**
 * Pager of zikrs with a page indicator on top and dialogs. Every user action is turned into a
 * ZikrContract.Event.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun MainScreen(
    state: ZikrContract.State,
    onEvent: (Event) -> Unit,
    modifier: Modifier = Modifier
) {
    // The page count lambda reads state.zikrs.size, so the pager follows additions and removals in
    // the list. It always starts at page 0, and an empty list gives a pager with no pages.
    val pagerState = rememberPagerState(
        initialPage = 0,
        initialPageOffsetFraction = 0f,
    ) { state.zikrs.size }
    Box(modifier = modifier) {
        Pager(
            zikrs = state.zikrs,
            pagerState = pagerState,
            onIncrease = { onEvent(OnIncreaseCount(it)) },
            onDecrease = { onEvent(OnDecreaseCount(it)) },
            onReset = { onEvent(OnResetCount(it)) },
            onEdit = { onEvent(OnToggleAccessToEdit(it)) },
            onCancel = { onEvent(OnCancelEdit(it)) },
            onSave = { onEvent(OnSaveEdit(it)) },
            onChangeText = { zikr, text -> onEvent(OnEnterText(zikr, text)) },
            onBack = { onEvent(Event.OnBackClick) },
            onAdd = { onEvent(OnAddNewZikr) },
            onList = { onEvent(Event.OnShowAllZikrs) },
            onSettings = { onEvent(Event.OnShowAllColors) },
            modifier = Modifier.fillMaxSize(),
        )
        // This scope is tied to MainScreen's composition, so an indicator-driven scroll is
        // cancelled if the screen leaves composition.
        val scope = rememberCoroutineScope()
        PagerIndicator(
            pagerState = pagerState,
            pageCount = state.zikrs.size,
            visibleCount = state.zikrs.size.coerceAtMost(5),
            modifier = Modifier
                .statusBarsPadding()
                .padding(top = 12.dp)
                .fillMaxWidth(),
            onClick = { page ->
                scope.launch { pagerState.animateScrollToPage(page) }
            },
        )
    }
    // The dialogs sit outside the Box, after the pager and indicator in composition order. They
    // get the same pagerState, so they can read or move the current page.
    ZikrsDialogs(pagerState, state.zikrs, state, onEvent)
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun Pager(
    zikrs: SnapshotStateList<ZikrUI>,
    pagerState: PagerState,
    onIncrease: (ZikrUI) -> Unit,
    onDecrease: (ZikrUI) -> Unit,
    onReset: (ZikrUI) -> Unit,
    onEdit: (ZikrUI) -> Unit,
    onCancel: (ZikrUI) -> Unit,
    onSave: (ZikrUI) -> Unit,
    onChangeText: (ZikrUI, String) -> Unit,
    onBack: () -> Unit,
    onAdd: () -> Unit,
    onList: () -> Unit,
    onSettings: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val focusManager = LocalFocusManager.current

    // Drop focus from the text field whenever the shown page changes.
    LaunchedEffect(pagerState) {
        // The pair key makes a change in list size clear focus even when the page index stays the
        // same. distinctUntilChanged skips repeated pairs, and the first emission clears focus
        // once when the effect starts.
        snapshotFlow { pagerState.currentPage to zikrs.size }
            .distinctUntilChanged()
            .collectLatest { focusManager.clearFocus() }
    }

    // One page fills the whole width. With beyondViewportPageCount 0, pages off screen are not
    // kept composed, so state remembered inside a page, such as its text scroll position, resets
    // when the user leaves that page.
    HorizontalPager(
        state = pagerState,
        modifier = modifier,
        pageSize = PageSize.Fill,
        beyondViewportPageCount = 0,
        pageSpacing = 0.dp,
    ) { page ->
        val zikr = zikrs[page]
        // Keyed on backgroundColorId, so the gradient is only rebuilt when the zikr's colour
        // changes, not on every count change.
        val brush = remember(zikr.backgroundColorId) {
            // Out-of-range indexes are clamped: -1 becomes 0, and too large an index becomes the
            // last colour. BackgroundColor.backgroundColors must not be empty, or coerceIn throws.
            val index = zikr.backgroundColorId.coerceIn(0, BackgroundColor.backgroundColors.lastIndex)
            Brush.verticalGradient(BackgroundColor.backgroundColors[index].colors)
        }
        // The background comes before the system bar padding, so the gradient fills behind the
        // status and navigation bars while the content stays inset.
        Column(
            modifier = Modifier
                .background(brush)
                .statusBarsPadding()
                .navigationBarsPadding(),
        ) {
            Spacer(Modifier.height(12.dp))
            Toolbar(
                onBack = onBack,
                onAdd = onAdd,
                onList = onList,
                onSettings = onSettings,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
            )
            // A zikr in edit mode shows the text field, with the text being edited, and hides the
            // count.
            PagerItem(
                text = zikr.editableText,
                hideCount = zikr.accessToEdit,
                count = zikr.count,
                onIncrease = { onIncrease(zikr) },
                onDecrease = { onDecrease(zikr) },
                onReset = { onReset(zikr) },
                onEdit = { onEdit(zikr) },
                onCancel = { onCancel(zikr) },
                onSave = { onSave(zikr) },
                onTextChange = { onChangeText(zikr, it) },
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
            )
        }
    }
}

/**
 * Draws one dot per page in a LazyRow cut down to visibleCount dots. The row scrolls by code only,
 * following the current page, and dots can be tapped when onClick is given.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun PagerIndicator(
    pagerState: PagerState,
    pageCount: Int,
    visibleCount: Int,
    modifier: Modifier = Modifier,
    dotSize: Dp = 10.dp,
    spacing: Dp = 7.dp,
    activeColor: Color = Color.White,
    inactiveColor: Color = Color(0xFFDCDCDC),
    onClick: ((Int) -> Unit)? = null,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        val listState = rememberLazyListState()
        // The width of visibleCount dots and the gaps between them. For example, 5 dots give 5 ×
        // 10 + 4 × 7 = 78 dp, and 3 dots give 30 + 14 = 44 dp.
        val totalWidth = visibleCount * dotSize + (visibleCount - 1) * spacing
        // Converted to pixels because animateScrollToItem takes its offset in pixels.
        val dotSizePx = with(LocalDensity.current) { dotSize.toPx() }
        // derivedStateOf limits updates to actual page changes, so dot colours and the scroll
        // effect do not rerun on every scroll frame of the pager.
        val currentPage by remember { derivedStateOf { pagerState.currentPage } }

        // Keep the dot of the current page centered in the visible row.
        LaunchedEffect(currentPage) {
            // The offset moves the target dot from the viewport start to its centre. For example,
            // at density 3 a 234 px viewport and 30 px dots give 15 − 117 = −102, so the dot's
            // centre lands at 117 px, the middle. Near either end the list cannot scroll further,
            // so the first and last dots stay off centre.
            val viewportSize = listState.layoutInfo.viewportSize
            listState.animateScrollToItem(
                currentPage,
                (dotSizePx / 2 - viewportSize.width / 2).toInt(),
            )
        }

        // User scrolling is off, so only the effect above moves the row. Vertical content padding
        // equal to the spacing keeps space above and below the dots.
        LazyRow(
            modifier = Modifier.width(totalWidth),
            state = listState,
            contentPadding = PaddingValues(vertical = spacing),
            horizontalArrangement = Arrangement.spacedBy(spacing),
            userScrollEnabled = false,
        ) {
            // Every page gets a dot, not just the visible ones. A dot only becomes clickable when
            // onClick is not null.
            items(pageCount) { index ->
                Box(
                    modifier = Modifier
                        .size(dotSize)
                        .clip(CircleShape)
                        .background(if (index == currentPage) activeColor else inactiveColor)
                        .then(
                            if (onClick != null) Modifier.clickable { onClick(index) } else Modifier
                        )
                )
            }
        }
    }
}

/**
 * Stacks the scrollable zikr text, which takes the height left over, above the counter, which
 * takes its natural height at the bottom.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun PagerItem(
    text: String,
    hideCount: Boolean,
    count: Int,
    onIncrease: () -> Unit,
    onDecrease: () -> Unit,
    onReset: () -> Unit,
    onEdit: () -> Unit,
    onCancel: () -> Unit,
    onSave: () -> Unit,
    onTextChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.padding(top = 32.dp, bottom = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null overscroll configuration turns off the overscroll effect for the text's vertical
        // scroll.
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            TextContent(
                hideCount = hideCount,
                text = text,
                onEdit = onEdit,
                onCancel = onCancel,
                onSave = onSave,
                onTextChange = onTextChange,
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .weight(1f)
                    .padding(horizontal = 16.dp),
            )
        }
        // A plain Modifier here means no weight, so the counter keeps its own height and
        // TextContent's weight(1f) takes the rest.
        CounterContent(
            count = count,
            hideCount = hideCount,
            onIncrease = onIncrease,
            onDecrease = onDecrease,
            onReset = onReset,
            modifier = Modifier,
        )
    }
}

/**
 * In read mode this is the centred zikr text, and a tap on it starts editing. In edit mode it is a text field with cancel and save
 * buttons.
 */
@Composable
private fun TextContent(
    hideCount: Boolean,
    text: String,
    onEdit: () -> Unit,
    onCancel: () -> Unit,
    onSave: () -> Unit,
    onTextChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester = remember { FocusRequester() },
) {
    // hideCount doubles as the edit flag: false shows the read view, true shows the editor.
    if (!hideCount) {
        Box(
            modifier = modifier.clickable(onClick = onEdit),
            contentAlignment = Alignment.Center,
        ) {
            // Blank text, whether empty or only whitespace, falls back to the placeholder string.
            // stringResource is called outside remember because the remember block is not
            // composable.
            val shownText = remember(text) { text.takeIf { it.isNotBlank() } }
                ?: stringResource(R.string.zikrs_empty_zikr)
            Text(
                text = shownText,
                color = Color.White,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                ),
            )
        }
    } else {
        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CompositionLocalProvider(
                LocalTextSelectionColors provides TextSelectionColors(
                    handleColor = Color.White,
                    backgroundColor = Color.White.copy(alpha = 0.4f),
                )
            ) {
                // A controlled field: it shows the text parameter, so each keystroke must go up
                // through onTextChange and come back as the zikr's editableText before it appears.
                BasicTextField(
                    value = text,
                    onValueChange = onTextChange,
                    modifier = Modifier
                        .focusRequester(focusRequester)
                        .weight(1f)
                        .border(0.5.dp, Color.LightGray, RoundedCornerShape(12.dp))
                        .padding(vertical = 5.dp)
                        .fillMaxWidth(),
                    textStyle = TextStyle(
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                    ),
                    cursorBrush = SolidColor(Color.White),
                    decorationBox = { innerTextField ->
                        Box(contentAlignment = Alignment.Center) {
                            // The placeholder only appears for truly empty text. Text made only of
                            // spaces shows as spaces here, even though the read view above treats
                            // it as blank.
                            if (text.isEmpty()) {
                                Text(
                                    text = stringResource(R.string.zikrs_empty_zikr),
                                    color = Color.LightGray,
                                )
                            }
                            // innerTextField is drawn after the placeholder in the same centred
                            // Box, so the cursor sits on top of the hint.
                            innerTextField()
                        }
                    },
                )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Cancel and save only call their callbacks. The edited text already reached the
                // view model keystroke by keystroke, so these two just end or commit the edit.
                AppTextButton(
                    stringResource(R.string.zikrs_cancel_button),
                    onCancel,
                )
                AppTextButton(
                    stringResource(R.string.zikrs_save_button),
                    onSave,
                )
            }
        }
    }
}

/**
 * Lays out one row: back and add on the left, list and settings on the right.
 */
@Composable
private fun Toolbar(
    onBack: () -> Unit,
    onAdd: () -> Unit,
    onList: () -> Unit,
    onSettings: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Rounded.ArrowBack,
            contentDescription = null,
            modifier = Modifier
                .scalableClick(onClick = onBack)
                .size(24.dp),
            tint = Color.White,
        )
        Icon(
            imageVector = Icons.Rounded.AddCircle,
            contentDescription = null,
            modifier = Modifier
                .scalableClick(onClick = onAdd)
                .size(24.dp),
            tint = Color.White,
        )
        // The weighted Spacer takes all free width and pushes the last two icons to the right
        // edge.
        Spacer(modifier = Modifier.weight(1f))
        Icon(
            imageVector = Icons.Rounded.List,
            contentDescription = null,
            modifier = Modifier
                .scalableClick(onClick = onList)
                .size(24.dp),
            tint = Color.White,
        )
        Icon(
            imageVector = Icons.Rounded.Settings,
            contentDescription = null,
            modifier = Modifier
                .scalableClick(onClick = onSettings)
                .size(24.dp),
            tint = Color.White,
        )
    }
}
