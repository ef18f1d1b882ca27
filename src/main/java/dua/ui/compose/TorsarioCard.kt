/*
 * Draws a full-width card with a label from a string resource and a trailing arrow icon. The whole
 * card responds to taps by calling the caller's callback, and it holds no state of its own.
 */
package dua.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kz.kokzhiek.qurankz.R
import theme.CevsenIconTint

@Composable
fun TorsarioCard(
    onTorsarioClicked: () -> Unit
) {
    // Because clickable comes after padding, the 16dp side margins and 32dp top and bottom margins
    // do not respond to taps; only the card's own area does.
    Card(
        shape = RoundedCornerShape(8.dp),
        elevation = 4.dp,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 32.dp)
            .clickable(onClick = onTorsarioClicked),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text the width the icon does not use, so a long label wraps
            // instead of pushing the arrow off the row.
            Text(
                text = stringResource(id = R.string.torsario_button),
                modifier = Modifier.weight(1f),
                fontSize = 18.sp,
            )
            Icon(
                imageVector = Icons.Default.KeyboardArrowRight,
                contentDescription = null, tint = CevsenIconTint,
            )
        }
    }
}
