/*
 * Adds swipe-to-act behaviour to any content by wrapping it in Material's SwipeToDismiss and
 * deciding per direction whether a release triggers a config's onDismiss. The dismiss offset is
 * watched to mark a direction as armed once it passes that side's threshold, and arming drives
 * both a haptic tick and the background's colour inversion and pop-in animation. An optional
 * repeating peek drags the row part-way to hint at the action until the first touch.
 * SwipeActionsConfig carries one direction's threshold, icon, colours and callback, and configs
 * equal to defaultConfig switch their direction off.
 */
package app.garvavan.ui

import android.view.MotionEvent
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.rememberDismissState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.IntOffset
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Acts as the "no action" marker: SwipeActions compares each config to this value with data class
 * equality, so only a config matching every field, onDismiss included, counts as disabled.
 */
private val defaultConfig = SwipeActionsConfig(
    threshold = 0.4f,
    icon = Icons.Default.Check,
    background = Color.Unspecified,
    iconTint = Color.Unspecified,
    stayDismissed = false,
    onDismiss = {},
)

/**
 * Adds the possibility of performing actions on the content by swiping left/right.
 * Configs equal to [defaultConfig] disable the swipe direction they belong to.
 * @param modifier applied to the view
 * @param startConfig the configuration for the swipe left action (if any)
 * @param endConfig the configuration for the swipe right action (if any)
 * @param isEnabled starts a repeating peek animation hinting at the actions, stopped by any touch
 * @param content main content of the view
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
fun SwipeActions(
    modifier: Modifier = Modifier,
    startConfig: SwipeActionsConfig = defaultConfig,
    endConfig: SwipeActionsConfig = defaultConfig,
    isEnabled: Boolean = false,
    content: @Composable () -> Unit
) {
    BoxWithConstraints(
        modifier = modifier,
    ) {
        // Width in pixels from the incoming constraints, used to turn fractional thresholds into
        // pixel distances.
        val maxWidthPx = constraints.maxWidth.toFloat()

        // Direction in which the user has swiped far enough to trigger an action
        var direction: DismissDirection? by remember { mutableStateOf(null) }

        // Returning false from confirmStateChange rejects the dismissal so the row springs back,
        // and returning true lets it stay swiped away.
        val dismissState = rememberDismissState(
            confirmStateChange = { dismissValue ->
                when {
                    // A swipe toward the end is handled by endConfig, and it fires only if the
                    // offset watcher also marked that direction as armed.
                    direction == DismissDirection.StartToEnd && dismissValue == DismissValue.DismissedToEnd -> {
                        endConfig.onDismiss()
                        // The config's stayDismissed flag becomes the confirm result, so false
                        // snaps the row back after the callback has run.
                        endConfig.stayDismissed
                    }

                    direction == DismissDirection.EndToStart && dismissValue == DismissValue.DismissedToStart -> {
                        startConfig.onDismiss()
                        startConfig.stayDismissed
                    }

                    else -> false
                }
            },
        )

        // Seeded from isEnabled once, because remember has no key, so a later change to isEnabled
        // does not restart the peek.
        var state by remember { mutableStateOf(isEnabled) }

        // Animate the "tutorial" peek action
        // Note that swiping LEFT will allow you to see the RIGHT content, so it's (very)
        // non-intuitively reversed ¯\_(ツ)_/¯
        if (state) {
            val infiniteTransition = rememberInfiniteTransition(label = "infiniteTransition")
            // Oscillates between 0 and half the end threshold in pixels, so with width 1000 and
            // threshold 0.4 it peaks at 200px, below the 400px arming point.
            val value by infiniteTransition.animateFloat(
                initialValue = 0f,
                targetValue = endConfig.threshold * maxWidthPx / 2f,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 500, delayMillis = 1000, easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse,
                ),
                label = "x",
            )
            // Restarting on each new animated value, the effect drags by the difference from the
            // current offset so the row's offset follows the animation.
            LaunchedEffect(value) {
                dismissState.performDrag(value - dismissState.offset.value)
            }
        }

        // Indicates that the user has swiped far enough and will trigger this action on release
        LaunchedEffect(Unit) {
            // Emits each time the dismiss offset changes, for as long as this composable stays
            // composed. Positive offsets mean the content moved toward the end.
            snapshotFlow { dismissState.offset.value }.collect { offset ->
                direction = when {
                    // With width 1000 and threshold 0.4, an offset of 450 arms StartToEnd, 300
                    // arms nothing, and -450 arms EndToStart if the start threshold is also 0.4.
                    offset > maxWidthPx * endConfig.threshold ->
                        DismissDirection.StartToEnd

                    offset < -maxWidthPx * startConfig.threshold ->
                        DismissDirection.EndToStart

                    else -> null
                }
            }
        }

        // Vibrate once an action is armed
        val haptic = LocalHapticFeedback.current
        // Keyed on direction, so the tick fires on every change to a non-null direction, including
        // a direct switch from one side to the other.
        LaunchedEffect(direction) {
            if (direction != null) {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            }
        }

        // The set is rebuilt only when either config changes. A config left at its default adds no
        // direction, so that swipe is not offered at all.
        val directions by remember(endConfig, startConfig) {
            derivedStateOf {
                mutableSetOf<DismissDirection>().apply {
                    if (endConfig != defaultConfig) add(DismissDirection.StartToEnd)
                    if (startConfig != defaultConfig) add(DismissDirection.EndToStart)
                }
            }
        }

        // Any touch stops the peek animation
        SwipeToDismiss(
            state = dismissState,
            modifier = Modifier
                .pointerInteropFilter { event ->
                    if (event.action == MotionEvent.ACTION_DOWN) state = false
                    // Returning false leaves the event unconsumed, so SwipeToDismiss still
                    // receives the drag. Clearing state removes the peek block from composition,
                    // which stops the transition.
                    false
                },
            directions = directions,
            dismissThresholds = { dismissDirection ->
                FractionalThreshold(
                    if (dismissDirection == DismissDirection.StartToEnd) endConfig.threshold
                    else startConfig.threshold
                )
            },
            background = {
                AnimatedContent(targetState = Pair(dismissState.dismissDirection, direction != null),
                    transitionSpec = {
                        fadeIn(
                            animationSpec = tween(0),
                            initialAlpha = if (targetState.second) 1f else 0f,
                        ) togetherWith
                                fadeOut(
                                    animationSpec = tween(0),
                                    targetAlpha = if (targetState.second) .7f else 0f,
                                )
                    }, label = "AnimatedContent"
                ) { (direction, state) ->
                    val revealSize = remember { Animatable(if (state) 0f else 1f) }
                    // Each new (direction, armed) pair composes fresh content, so these
                    // Animatables and the effect below start over on every change. Unarmed content
                    // starts fully revealed at normal size.
                    val iconSize = remember { Animatable(if (state) .8f else 1f) }

                    // Runs once per composed content and animates only the armed state.
                    LaunchedEffect(Unit) {
                        if (state) {
                            revealSize.snapTo(0f)
                            // The reveal grows over 400 ms in a separate coroutine while the icon
                            // springs run one after another.
                            launch {
                                revealSize.animateTo(1f, tween(400))
                            }
                            iconSize.snapTo(.8f)
                            // The low damping ratio overshoots to about 1.45x size, and the second
                            // spring then settles at 1x for a pop effect.
                            iconSize.animateTo(1.45f, spring(dampingRatio = .2f))
                            iconSize.animateTo(1f, spring(dampingRatio = .75f))
                        }
                    }

                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(CircleRevealShape(revealSize.value, direction == DismissDirection.StartToEnd))
                            .background(
                                when (direction) {
                                    // The armed state fills with background and the unarmed state
                                    // fills with iconTint, so the two colours swap when the
                                    // threshold is crossed.
                                    DismissDirection.StartToEnd -> if (state) endConfig.background else endConfig.iconTint
                                    DismissDirection.EndToStart -> if (state) startConfig.background else startConfig.iconTint
                                    else -> Color.Unspecified
                                }
                            ),
                    ) {
                        // Holds the square icon slot on the side the content moves away from. The
                        // offset shifts it by 10*(1-scale), which is down 2px at 0.8 and up 4px at
                        // 1.45 after rounding.
                        Box(
                            modifier = Modifier
                                .align(
                                    if (direction == DismissDirection.StartToEnd) Alignment.CenterStart
                                    else Alignment.CenterEnd
                                )
                                .fillMaxHeight()
                                .aspectRatio(1f)
                                .scale(iconSize.value)
                                .offset { IntOffset(0, (10 * (1f - iconSize.value)).roundToInt()) },
                            contentAlignment = Alignment.Center,
                        ) {
                            if (direction == DismissDirection.EndToStart || direction == DismissDirection.StartToEnd) {
                                // Matches the direction-to-config mapping used elsewhere:
                                // StartToEnd uses endConfig and EndToStart uses startConfig.
                                val config = if (direction == DismissDirection.StartToEnd) endConfig else startConfig
                                // Its tint is the opposite of the box fill chosen above, so the
                                // icon stays in contrast in both the armed and unarmed states.
                                Image(
                                    painter = rememberVectorPainter(config.icon),
                                    contentDescription = null,
                                    colorFilter = ColorFilter.tint(
                                        if (state) config.iconTint else config.background
                                    ),
                                )
                            }
                        }
                    }
                }
            },
            dismissContent = { content() })
    }
}

/**
 * One swipe direction of [SwipeActions]: past threshold (a fraction of the width) the icon shows and
 * releasing calls onDismiss; stayDismissed leaves the row swiped away.
 */
data class SwipeActionsConfig(
    val threshold: Float,
    val icon: ImageVector,
    val background: Color,
    val iconTint: Color,
    val stayDismissed: Boolean,
    val onDismiss: () -> Unit,
)
