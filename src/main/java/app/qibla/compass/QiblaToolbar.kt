/*
 * Lays out a one-row header with a back icon at the start, a centred title filling the remaining
 * width, and an info icon at the end. The info icon appears only when a non-null callback is
 * given. Both icons are made clickable with no visual press indication.
 */
package app.qibla.compass

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kz.kokzhiek.qurankz.R

@Composable
fun QiblaToolbar(
    title: String,
    onBack: () -> Unit,
    onInfo: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // The latest onInfo is read during composition, so switching it between null and a lambda
    // recomposes the row and adds or removes the info icon.
    val currentOnInfo by rememberUpdatedState(onInfo)
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_baseline_arrow_back_24),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .composed {
                    // Inside composed, remember runs per use of the modifier, giving this icon its
                    // own interaction source; indication = null removes the ripple.
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onBack
                    )
                },
            tint = colorResource(R.color.primary_text),
        )

        // weight(1f) gives the title all the width the icons leave. Without the info icon the
        // title is centred in a span 24dp wider, so it sits 12dp right of the row's middle.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.Center,
            style = TextStyle(color = colorResource(R.color.primary_text), fontSize = 17.sp)
        )
        // Right action (info)
        val infoAction = currentOnInfo
        // Copying the delegated property into a local val makes the smart cast to non-null
        // possible.
        if (infoAction != null) {
            Icon(
                painter = painterResource(R.drawable.ic_info),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .composed {
                        // This works the same way as the back icon: a per-use interaction source
                        // and no press indication.
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = infoAction
                        )
                    },
                tint = colorResource(R.color.accent),
            )
        }
    }
}
