/*
 * Builds the Qibla compass screen in Jetpack Compose from the state holders of a `QiblaContract`
 * and sends every user action back as a `QiblaEvent` through one `onEvent` callback. `QiblaScreen`
 * listens for the view model's effects while resumed and hands the state to `MainScreen`, which
 * holds the toolbar and the scrollable body. One flag, `isCompassChooserVisible`, switches the
 * body between two modes. In the normal mode it shows the heading readouts and a button that opens
 * the chooser. In chooser mode it shows the compass variants and a confirm button, and both the
 * toolbar and the system back close the chooser.
 */
package app.qibla.compass

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.expandVertically
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.button.ButtonState
import app.button.OutlinedButton
import app.button.PrimaryButton
import app.image.AppImage
import kotlinx.coroutines.flow.collectLatest
import kotlin.math.abs
import kz.kokzhiek.qurankz.R
import qibla.QiblaContract
import qibla.CompassSensorCommand
import qibla.QiblaEvent
import qibla.QiblaEffect
import qibla.QiblaViewModel
import ui.compass.CompassKind

/**
 * Top-level Qibla screen. While the screen is resumed it forwards the view model's navigation
 * effects to [navigateBack] and [navigateToInfoPage], and it shows [MainScreen] for the state.
 */
@Composable
fun QiblaScreen(
    navigateBack: () -> Unit,
    navigateToInfoPage: () -> Unit,
    viewModel: QiblaViewModel,
) {
    val state = viewModel.getContract()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so the collector restarts only if the owner changes.
    // `repeatOnLifecycle` cancels collection when the screen drops below RESUMED and starts it
    // again on resume, so navigation callbacks never run while the screen is paused.
    LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            viewModel.events.collectLatest { event ->
                when (event) {
                    QiblaEffect.NavigateBack -> navigateBack()
                    QiblaEffect.NavigateToInfo -> navigateToInfoPage()
                    is CompassSensorCommand -> Unit
                }
            }
        }
    }

    // The modifier is passed by position as the third argument.
    MainScreen(state = state, onEvent = viewModel::onEvent, Modifier.fillMaxSize())
}

/**
 * Puts a blank gap of one of two heights and animates the change between them, because
 * `animateContentSize` resizes the wrapping Box when the Spacer height flips.
 */
@Composable
private fun AnimatedPadding(
    visible: Boolean,
    visibleHeight: Dp,
    hiddenHeight: Dp,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.animateContentSize()) {
        Spacer(Modifier.height(if (visible) visibleHeight else hiddenHeight))
    }
}

@Composable
private fun Compass(
    selectedCompass: State<CompassKind?>,
    qiblaDirection: State<Double?>,
    deviceDirection: State<Double>,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // A progress indicator is shown until a compass is available
        selectedCompass.value?.let { compass ->
            val border = compass.settings.container.border
            // The border is added only when the compass settings define one. The padding comes
            // before `size(358.dp)`, so it sits outside the 358 dp content area, within whatever
            // the parent's constraints allow.
            Box(
                modifier = (if (border != null) {
                    Modifier.border(border.width, border.color, CircleShape)
                } else {
                    Modifier
                })
                    .background(compass.settings.container.backgroundColor, CircleShape)
                    .padding(compass.settings.container.padding)
                    .size(358.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Children of this Box are drawn in order: the optional illustration lies at the
                // bottom, the canvas above it, and the navigator icon on top.
                compass.settings.illustration?.let { center ->
                    AppImage(
                        center.resId,
                        null,
                        Modifier
                            .background(center.backgroundColor, CircleShape)
                            .size(center.size),
                    )
                }
                // Gets the State holders themselves rather than their current values, along with
                // the dial size from the compass settings.
                drawCompassCanvas(compass.settings.compass, deviceDirection, qiblaDirection, Modifier.size(compass.settings.compass.size))
                AppImage(compass.settings.iconNavigatorId, null)
            }
        } ?: CircularProgressIndicator(
            modifier = Modifier.size(40.dp),
            color = colorResource(R.color.primary),
            strokeWidth = 3.dp,
        )
    }
}

/**
 * Shows the Qibla bearing and the device heading side by side, and plays a haptic pulse when the
 * device comes to face the Qibla.
 */
@Composable
private fun Directions(
    qiblaDirection: State<Double?>,
    deviceDirection: State<Double>,
    modifier: Modifier = Modifier,
) {
    val isQiblaDirection by remember {
        // `derivedStateOf` runs again on every heading update but notifies its readers only when
        // the boolean flips, so the Row and the effect below do not recompose on every sensor
        // tick.
        derivedStateOf {
            val qibla = qiblaDirection.value
            if (qibla != null) {
                val device = deviceDirection.value
                // The device faces the Qibla when it is within 3 degrees of it, either side of north
                abs((device - qibla + 540) % 360 - 180) <= 3
            } else {
                // With no Qibla bearing yet, the device is never counted as aligned.
                false
            }
        }
    }

    val hapticFeedback = LocalHapticFeedback.current
    // The effect restarts only when the flag changes, so the pulse fires once each time alignment
    // is gained, not continuously while it holds.
    LaunchedEffect(isQiblaDirection) {
        if (isQiblaDirection) {
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        }
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        DirectionInfo(
            R.drawable.ic_kaaba,
            stringResource(R.string.qibla_direction),
            qiblaDirection,
            Color(0xFF1D252E),
            Modifier.weight(1f),
        )
        // The device readout turns green while aligned and stays blue otherwise.
        DirectionInfo(
            R.drawable.ic_device,
            stringResource(R.string.qibla_device_title),
            deviceDirection,
            Color(if (isQiblaDirection) 0xFF4CAF50 else 0xFF2C7BCF),
            Modifier.weight(1f),
        )
    }
}

/**
 * Connects the toolbar and the body to the chooser flag, so that back closes the chooser before it
 * leaves the screen.
 */
@Composable
private fun MainScreen(state: QiblaContract, onEvent: (QiblaEvent) -> Unit, modifier: Modifier = Modifier) {
    val isCompassChooserVisible by state.isCompassChooserVisible
    // The BackHandler is in the composition only while the chooser is open. It then takes the
    // system back and closes the chooser; otherwise back falls through to the default handling.
    if (isCompassChooserVisible) {
        BackHandler { onEvent(QiblaEvent.HideCompassChooser) }
    }
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
    ) {
        QiblaToolbar(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            title = stringResource(
                if (isCompassChooserVisible) R.string.qibla_choose_compass else R.string.qibla_title,
            ),
            onInfo = if (!isCompassChooserVisible) {
                { onEvent(QiblaEvent.OpenInfo) }
            } else {
                // While the chooser is open, the toolbar gets no info action.
                null
            },
            onBack = {
                if (isCompassChooserVisible) {
                    onEvent(QiblaEvent.HideCompassChooser)
                } else {
                    onEvent(QiblaEvent.NavigateBack)
                }
            },
        )
        ScrollableContent(state, onEvent)
    }
}

/**
 * Every section reads the same chooser flag, so exactly one of each pair of animated sections is
 * visible: the readouts or the variants, and the outline button or the confirm button.
 */
@Composable
private fun ScrollableContent(
    state: QiblaContract,
    onEvent: (QiblaEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val isCompassChooserVisible by state.isCompassChooserVisible
    Column(
        modifier = modifier,
    ) {
        AnimatedVisibility(
            visible = !isCompassChooserVisible,
            enter = expandVertically(),
            exit = shrinkVertically(),
            label = "directions",
        ) {
            Directions(
                modifier = Modifier.padding(16.dp),
                qiblaDirection = state.qiblaDirection,
                deviceDirection = state.deviceDirection,
            )
        }

        // The compass stays visible in both modes. `aspectRatio(1f)` after `fillMaxWidth` makes it
        // a square as wide as the column, less its padding.
        Compass(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = 16.dp, vertical = 48.dp)
                .fillMaxWidth()
                .aspectRatio(1f),
            deviceDirection = state.deviceDirection,
            qiblaDirection = state.qiblaDirection,
            selectedCompass = state.selectedCompass,
        )

        AnimatedVisibility(
            visible = isCompassChooserVisible,
            enter = expandVertically() + scaleIn(),
            exit = shrinkVertically() + scaleOut(),
            label = "primary_button",
        ) {
            val text: String
            val buttonState: ButtonState
            // Compares the stored compass with the one picked in the chooser by `CompassKind`
            // equality. Confirming is disabled when they match, which includes the case where both
            // are still null.
            if (state.savedCompass.value == state.selectedCompass.value) {
                text = stringResource(R.string.qibla_compass_already_selected)
                buttonState = ButtonState.DISABLED
            } else {
                text = stringResource(R.string.qibla_compass_selected)
                buttonState = ButtonState.NORMAL
            }
            PrimaryButton(
                title = text,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                buttonState = buttonState,
                onClick = { onEvent(QiblaEvent.ConfirmCompassSelection) },
            )
        }

        AnimatedVisibility(
            visible = !isCompassChooserVisible,
            enter = expandVertically() + scaleIn(),
            exit = shrinkVertically() + scaleOut(),
            label = "outlined_button",
        ) {
            OutlinedButton(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                text = stringResource(R.string.qibla_choose_another_compass),
                icon = R.drawable.ic_qibla_compass,
                onClick = { onEvent(QiblaEvent.ShowCompassChooser) },
            )
        }

        AnimatedVisibility(
            visible = isCompassChooserVisible,
            enter = expandVertically() + scaleIn(),
            exit = shrinkVertically() + scaleOut(),
            label = "compass_variants",
        ) {
            // Note the swap in names: the stored choice goes in as `selectedCompass`, and the
            // contract's `selectedCompass`, the pick not yet confirmed, goes in as
            // `temporarySelectedCompass`.
            CompassVariants(
                modifier = Modifier.padding(top = 87.dp),
                selectedCompass = state.savedCompass,
                temporarySelectedCompass = state.selectedCompass,
                onSelectCompass = { onEvent(QiblaEvent.OnSelectTemporaryCompass(it)) },
            )
        }

        // Leaves 16 dp of bottom space in chooser mode and 96 dp otherwise, animated between the
        // two.
        AnimatedPadding(
            visible = isCompassChooserVisible,
            visibleHeight = 16.dp,
            hiddenHeight = 96.dp,
        )
    }
}
