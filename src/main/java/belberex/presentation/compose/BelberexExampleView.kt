/*
 * Shows one example verse as a row on a rounded surface background. A play button, tinted with the
 * given color, comes first, and the verse text fills the rest of the row, read right to left. Each
 * annotated range of the text is colored by its rule. The view keeps no state: it only reports
 * taps through onPlayClick.
 */
package belberex.presentation.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.prefs.FontManager
import app.ui.theme.ButtonPadding
import app.ui.theme.ContentPadding
import model.AyatModel
import belberex.presentation.annotationColor

@Composable
fun BelberexExampleView(
    ayat: AyatModel,
    color: Color,
    onPlayClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied before the background, so any padding the caller passes
    // sits outside the rounded surface.
    Row(
        modifier = modifier.background(
            color = MaterialTheme.colors.surface,
            shape = RoundedCornerShape(4.dp)
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(
            onClick = onPlayClick,
            modifier = Modifier.padding(ButtonPadding)
        ) {
            Icon(
                imageVector = Icons.Default.PlayArrow,
                tint = color,
                contentDescription = "Play button"
            )
        }
        // The weight of 1f gives the text all the row width left after the button, so long verses
        // wrap instead of pushing the button out.
        Text(
            text = buildAnnotatedString {
                append(ayat.text)
                // A null list leaves the verse uncolored. Each start and end are character offsets
                // into ayat.text, with end exclusive: start 0 and end 3 color the first three
                // characters.
                ayat.annotations?.forEach { annotation ->
                    addStyle(
                        style = SpanStyle(
                            color = annotationColor(annotation.rule)
                        ),
                        start = annotation.start,
                        end = annotation.end
                    )
                }
            },
            style = TextStyle(textDirection = TextDirection.Rtl),
            fontFamily = FontFamily(FontManager.getTypeface()),
            fontSize = 37.sp,
            modifier = Modifier
                .weight(1f)
                .padding(ContentPadding)
        )
    }
}
