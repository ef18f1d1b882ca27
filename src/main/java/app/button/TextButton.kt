/*
 * Shows a one-line text label that acts as a button, with its look and clicks set by a
 * ButtonState. The label colour comes from that state and from the live pressed flag read off
 * interactionSource. The box adds 10 dp padding and no ripple, and forwards clicks only in the
 * NORMAL state.
 */
package app.button

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun TextButton(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle(fontSize = 18.sp, fontWeight = FontWeight(540)),
    buttonState: ButtonState = remember { ButtonState.NORMAL },
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    color: Color = Color(0xFFFFFFFF),
    disabledColor: Color = Color(0xFF3586FF)
) {
    // The clickable below feeds this interactionSource, so the button recomposes each time a press
    // starts or ends.
    val isPressed by interactionSource.collectIsPressedAsState()
    // DISABLED wins over a press. For a NORMAL button, holding it gives color at alpha 0.5 and
    // releasing it gives color unchanged.
    val textColor = when (buttonState) {
        ButtonState.DISABLED -> disabledColor
        else -> if (isPressed) {
            color.copy(alpha = 0.5f)
        } else color
    }
    // Because padding comes before clickable, the 10 dp margin is part of the touch area. With
    // indication = null, the only press feedback is the colour change. A DISABLED button still
    // takes the tap, but the guard drops it.
    Box(
        modifier = modifier
            .padding(10.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    if (buttonState == ButtonState.NORMAL) onClick()
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        when (buttonState) {
            // Any other state draws an empty box. The box still holds its padding and stays
            // clickable, but it ignores taps.
            ButtonState.DISABLED, ButtonState.NORMAL -> {
                // maxLines = 1 keeps a long title on one line.
                Text(
                    text = title,
                    style = textStyle.copy(
                        color = textColor
                    ),
                    maxLines = 1
                )
            }
            else -> {}
        }
    }
}
