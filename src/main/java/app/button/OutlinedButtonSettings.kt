/*
 * Holds the look of an outlined button, meaning text style, icon size, border, shape, minimum
 * height and the stroke and title colors for the normal, pressed and disabled states, each with a
 * default.
 */
package app.button

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Each state has its own stroke and title pair, and the defaults give both members of a pair the
 * same color.
 */
data class OutlinedButtonSettings(
    val textStyle: TextStyle = TextStyle(fontSize = 18.sp, fontWeight = FontWeight(540)),
    val startIconSize: DpSize = DpSize(20.dp, 20.dp),
    val borderWidth: Dp = 1.5.dp,
    val shape: Shape = CircleShape,
    val minHeight: Dp = 46.dp,
    val normalStrokeColor: Color = Color(0xFF2C7BCF),
    val normalTitleColor: Color = Color(0xFF2C7BCF),
    val pressedStrokeColor: Color = Color(0xFF266CB5),
    val pressedTitleColor: Color = Color(0xFF266CB5),
    val disabledStrokeColor: Color = Color(0xFFDDDDDD),
    val disabledTitleColor: Color = Color(0xFFDDDDDD),
)
