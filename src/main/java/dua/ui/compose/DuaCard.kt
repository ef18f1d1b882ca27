/*
 * Draws a card that shows a dua text above a right-aligned row of refresh and share buttons. The
 * card holds no state and passes each button press straight to the caller's callback, so the
 * caller decides what refreshing or sharing does and supplies any new text.
 */
package dua.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.RefreshIconTint
import theme.ShareIconTint

@Composable
fun DuaCard(
    dua: String,
    onRefreshClicked: () -> Unit,
    onShareClicked: () -> Unit,
) {
    // Padding is applied before fillMaxWidth, so the card fills the width that remains after a
    // 16dp inset on each side.
    Card(
        shape = RoundedCornerShape(8.dp),
        elevation = 4.dp,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 32.dp)
            .fillMaxWidth(),
    ) {
        Column {
            Text(
                text = dua,
                modifier = Modifier.padding(8.dp),
                fontSize = 18.sp,
            )
            // Arrangement.End pushes both buttons to the right edge, and refresh is placed first
            // so it sits to the left of share.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                IconButton(onClick = onRefreshClicked) {
                    // contentDescription is null, so accessibility services announce no label for
                    // these icon buttons.
                    Icon(
                        imageVector = Icons.Default.Refresh,
                        contentDescription = null,
                        tint = RefreshIconTint,
                    )
                }
                IconButton(onClick = onShareClicked) {
                    Icon(
                        imageVector = Icons.Default.Share,
                        contentDescription = null,
                        tint = ShareIconTint,
                    )
                }
            }
        }
    }
}
