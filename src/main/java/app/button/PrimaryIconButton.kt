/*
 * Draws a 56 dp square with 16 dp rounded corners that centres caller-supplied content. A click
 * calls onClick and exposes the Button role to accessibility services. A press shows an unbounded
 * ripple sized from the same constant.
 */
package app.button

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * Shared by the size modifier and the ripple radius, so the ripple reaches 56 / 2 + 8 = 36 dp from
 * the centre.
 */
private val IconButtonSize = 56.dp

/**
 * A caller can pass its own interactionSource to watch pressed or hovered state. Otherwise a
 * remembered one keeps the same source across recompositions.
 */
@Composable
fun PrimaryIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable BoxScope.() -> Unit
) {
    // Because clip comes before clickable, the ripple is drawn inside the rounded shape even
    // though it is unbounded.
    Box(
        modifier
            .size(IconButtonSize)
            .clip(RoundedCornerShape(16.dp))
            .clickable(
                interactionSource,
                ripple(bounded = false, radius = IconButtonSize / 2 + 8.dp),
                enabled,
                null,
                Role.Button,
                onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // Content runs in BoxScope, so it can call align to override the centred default.
        content()
    }
}
