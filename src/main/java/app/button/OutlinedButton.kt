/*
 * Draws a bordered button whose stroke and text colours follow its state, with disabled taking
 * precedence over pressed and pressed over normal. Press state comes from the button's own
 * interaction source. Every size, colour and the shape come from OutlinedButtonSettings.
 */
package app.button

import androidx.annotation.DrawableRes
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * A bordered button in the colours of [settings]; like PrimaryButton, clicks are ignored while
 * disabled.
 */
@Composable
fun OutlinedButton(
    text: String,
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int? = null,
    buttonState: ButtonState = ButtonState.NORMAL,
    settings: OutlinedButtonSettings = OutlinedButtonSettings(),
    onClick: () -> Unit
) {
    // The source is remembered, so it survives recompositions; clickable reports presses into it,
    // and collectIsPressedAsState reads them back as state.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // The DISABLED branch is checked first, so a disabled button that is held down still shows the
    // disabled stroke, not the pressed one.
    val strokeColor = when {
        buttonState == ButtonState.DISABLED -> settings.disabledStrokeColor
        isPressed -> settings.pressedStrokeColor
        else -> settings.normalStrokeColor
    }
    val titleColor = when {
        buttonState == ButtonState.DISABLED -> settings.disabledTitleColor
        isPressed -> settings.pressedTitleColor
        else -> settings.normalTitleColor
    }
    // heightIn only sets a minimum height. The border is drawn before padding, so it sits on the
    // outer edge and the 16.dp inset applies only to the content.
    Box(
        modifier = modifier
            .heightIn(min = settings.minHeight)
            .border(settings.borderWidth, strokeColor, settings.shape)
            .clickable(interactionSource = interactionSource, indication = null) {
                // With no indication there is no ripple, so the pressed colours are the only touch
                // feedback; a tap on a disabled button is received but onClick is skipped.
                if (buttonState == ButtonState.NORMAL) onClick()
            }
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Without an icon the Row holds only the text, so no 6.dp gap is added.
            if (icon != null) {
                Icon(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier.size(settings.startIconSize),
                    tint = titleColor
                )
            }
            Text(text = text, color = titleColor, style = settings.textStyle)
        }
    }
}
