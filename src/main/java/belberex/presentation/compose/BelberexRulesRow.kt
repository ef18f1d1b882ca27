/*
 * Draws a bar of rule titles, each in its rule's colour and clickable, followed by a More button.
 * Taps are only forwarded: onRuleClick gets the tapped rule, and onMoreClick fires for the button.
 */
package belberex.presentation.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kz.garvidor.qurankz.belberex.domain.BelberexRule
import belberex.presentation.getColor

/**
 * Rules appear in list order, and a duplicate gets its own cell. Each title is clickable over its
 * whole padded cell, because clickable comes before padding.
 */
@Composable
fun BelberexRulesRow(
    rules: List<BelberexRule>,
    onRuleClick: (BelberexRule) -> Unit,
    onMoreClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The shadow comes before the background, so the whole bar casts it. The background follows
    // the theme: white with a light palette and black with a dark one. The padding comes last, so
    // it lies inside the coloured area.
    Row(
        modifier = modifier
            .shadow(8.dp)
            .background(if (MaterialTheme.colors.isLight) Color.White else Color.Black)
            .padding(horizontal = 4.dp)
    ) {
        // Every rule gets weight 1 and the More box 0.6. With three rules the box takes 0.6 / 3.6
        // of the width. An empty list leaves only the box.
        rules.forEach { rule ->
            Text(
                text = rule.title,
                color = rule.getColor(),
                style = MaterialTheme.typography.body2,
                modifier = Modifier
                    .clickable { onRuleClick(rule) }
                    .weight(1f)
                    .padding(horizontal = 4.dp, vertical = 4.dp)
            )
        }
        // clickable is placed before weight and padding, so the whole cell, padding included,
        // takes the tap.
        Box(
            modifier = Modifier
                .clickable(onClick = onMoreClick)
                .weight(0.6f)
                .padding(4.dp),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Default.MoreHoriz,
                contentDescription = null,
            )
        }
    }
}
