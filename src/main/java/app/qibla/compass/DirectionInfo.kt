/*
 * Shows a labelled angle reading in a rounded light-grey card, with an icon on the left and a
 * title stacked above a one-decimal degree value in the caller's tint. The public composable reads
 * the nullable state. While the state holds null it draws nothing; otherwise it passes the plain
 * value to the private layout. The state is read during composition, so the card recomposes
 * whenever the direction value changes.
 */
package app.qibla.compass

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import icons.ResourceIcon

@Composable
fun DirectionInfo(
    @DrawableRes iconRes: Int,
    title: String,
    directionState: State<Double?>,
    tint: Color,
    modifier: Modifier = Modifier
) {
    // A null value emits no UI at all, so the caller's modifier, background and spacing disappear
    // with it.
    val degrees = getDegrees(directionState) ?: return
    DirectionInfoImpl(
        iconRes = iconRes,
        title = title,
        degrees = degrees,
        tint = tint,
        modifier = modifier
    )
}

/**
 * This is a plain function, but it runs inside composition, so reading the value here still
 * subscribes the caller to changes.
 */
private fun getDegrees(directionState: State<Double?>): Double? = directionState.value

@Composable
private fun DirectionInfoImpl(
    @DrawableRes iconRes: Int,
    title: String,
    degrees: Double,
    tint: Color,
    modifier: Modifier = Modifier
) {
    // The background comes before the padding in the chain, so the 12dp inset lies inside the
    // rounded grey fill.
    Row(
        modifier = modifier
            .background(
                color = Color(0xFFF0F3F5),
                shape = RoundedCornerShape(5.dp)
            )
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The null content description leaves the icon out of accessibility; the title carries the
        // meaning.
        ResourceIcon(iconRes, null, Modifier.size(20.dp))
        Column( verticalArrangement = Arrangement.Top, horizontalAlignment =  Alignment.Start) {
            // A long title is cut to one line with an ellipsis. The -1dp offset nudges the title
            // up visually without changing the space it takes in the column.
            Text(
                text = title,
                modifier = Modifier.offset(y = (-1).dp),
                color = Color.Black.copy(alpha = 0.6f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    fontWeight = FontWeight(410),
                    fontSize = 15.sp
                )
            )
            // The string is keyed on degrees, so it is reformatted only when the value changes;
            // 292.456 becomes "292.5°". Formatting uses the default locale, so the decimal
            // separator may be a comma.
            val value = remember(degrees) { "%.1f°".format(degrees) }
            Text(
                text = value,
                modifier = Modifier,
                color = tint,
                style = TextStyle(
                    fontWeight = FontWeight(540),
                    fontSize = 24.sp
                )
            )
        }
    }
}
