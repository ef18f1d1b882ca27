/*
 * Draws a filled, clickable button with a title and an optional leading icon, colored by its
 * state. PrimaryButton reads the pressed flag from an interaction source it remembers and picks
 * the title and background colors from PrimaryButtonSettings. It then passes them to
 * PrimaryButtonImpl, whose clickable reports presses back through that same source, so a press
 * triggers recomposition with the pressed colors. A disabled button keeps its layout but drops
 * clicks.
 */
package app.button

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

@Composable
fun PrimaryButton(
    title: String,
    modifier: Modifier = Modifier,
    buttonState: ButtonState = ButtonState.NORMAL,
    settings: PrimaryButtonSettings = PrimaryButtonSettings(),
    @DrawableRes
    icon: Int? = null,
    onClick: () -> Unit
) {

    // The source is remembered so it survives recomposition, and it is shared with clickable below
    // so that the pressed flag follows that box.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // The click lambda below always calls the callback from the latest composition.
    val currentOnClick by rememberUpdatedState(onClick)

    // In the DISABLED state the pressed flag is ignored, because clickable still reports presses
    // while disabled.
    val textColor: Color =
        when (buttonState) {
            ButtonState.DISABLED -> settings.disabledTitleColor
            ButtonState.NORMAL ->
                if (isPressed) settings.pressedTitleColor else settings.normalTitleColor

        }

    val backgroundColor: Color =
        when (buttonState) {
            ButtonState.DISABLED -> settings.disabledBackgroundColor
            ButtonState.NORMAL ->
                if (isPressed) settings.pressedBackgroundColor else settings.normalBackgroundColor

        }

    // heightIn lets the button grow taller than minHeight but never shorter.
    PrimaryButtonImpl(
        title = title,
        textColor = textColor,
        textStyle = settings.textStyle,
        backgroundColor = backgroundColor,
        shape = settings.shape,
        icon = icon,
        modifier = modifier.heightIn(min = settings.minHeight),
        interactionSource = interactionSource,
        // clicks are ignored while the button is disabled
        onClick = { if (buttonState == ButtonState.NORMAL) currentOnClick() }
    )
}

/**
 * The indication defaults to null, so presses show no ripple, and the only feedback is the color
 * chosen by the caller.
 */
@Composable
private fun PrimaryButtonImpl(
    title: String,
    textColor: Color,
    textStyle: TextStyle,
    backgroundColor: Color,
    shape: Shape,
    @DrawableRes icon: Int?,
    modifier: Modifier = Modifier,
    indication: Indication? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit
) {
    // The background is drawn before padding, so it covers the 16dp sides, while clickable comes
    // after padding and so excludes them.
    Box(
        modifier = modifier
            .background(backgroundColor, shape)
            .padding(horizontal = 16.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (icon != null) {
                // The title also serves as the icon's content description.
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = title,
                    tint = textColor
                )
            }
            Text(
                text = title,
                color = textColor,
                style = textStyle
            )
        }
    }
}
