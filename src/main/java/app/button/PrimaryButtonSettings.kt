/*
 * Holds the default look of a primary button as one immutable value: text style, shape, minimum
 * height, and a background and title colour for each of the normal, pressed and disabled looks.
 */
package app.button

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Being a data class, a caller can change one look with copy(...) and keep the other eight
 * defaults. The pressed background is the only default colour with reduced alpha (0.7).
 */
data class PrimaryButtonSettings(
    val textStyle: TextStyle = TextStyle(fontSize = 18.sp, fontWeight = FontWeight(540)),
    val shape: Shape = CircleShape,
    val minHeight: Dp = 46.dp,
    val normalBackgroundColor: Color = Color(0xFF2C7BCF),
    val normalTitleColor: Color = Color(0xFFFFFFFF),
    val pressedBackgroundColor: Color = Color(0xFF266CB5).copy(alpha = 0.7f),
    val pressedTitleColor: Color = Color(0xFFFFFFFF),
    val disabledBackgroundColor: Color = Color(0xFFE3EEFA),
    val disabledTitleColor: Color = Color(0xFF3586FF)
)
