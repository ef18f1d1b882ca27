/*
 * Shows the selectable compass styles as a horizontal row of round icons. CompassVariants goes
 * through every CompassKind, turns the two observed selections into a LicenseState for each item,
 * and hands that state to the private CompassVariant, which draws the ring and, for a confirmed
 * choice, a check badge. A tap only reports the tapped kind through onSelectCompass. The
 * highlighting changes only when the caller updates the two State values.
 */
package app.qibla.compass

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.prefs.noRippleClickable
import kz.kokzhiek.qurankz.R
import ui.compass.CompassKind

/**
 * Draws one compass style: a 112dp circle whose border colour follows the state, the icon inside
 * it, and an optional badge layered over it. The outer Box takes the click, so a tap on the ring
 * or on the badge calls onClick.
 */
@Composable
private fun CompassVariant(
    licenseState: LicenseState,
    compass: CompassKind,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The blue ring marks both confirmed and temporary choices, while only a confirmed one also
    // gets the check badge.
    val isActive = licenseState == LicenseState.CONFIRMED ||
            licenseState == LicenseState.TEMPORARY
    // DEFAULT leaves both flags false, which gives a grey border and no badge.
    val isConfirmed = licenseState == LicenseState.CONFIRMED

    // The outer Box has no fixed size and wraps the ring. The caller's modifier applies here, and
    // the badge aligns to this Box's top-right corner.
    Box(
        modifier = modifier.noRippleClickable(onClick)
    ) {
        // The clip is applied before the border, so the 1dp outline follows the same circle the
        // icon sits in.
        Box(
            modifier = Modifier
                .size(112.dp)
                .clip(CircleShape)
                .border(
                    width = 1.dp,
                    color = (if(isActive) {
                        // Blue is used for CONFIRMED and TEMPORARY.
                        Color(0xFF2C7BCF)
                    } else {
                        // Light grey is used for DEFAULT.
                        Color(0xFFDDDDDD)
                    }),
                    shape = CircleShape
                )
        ) {
            // 8dp padding on each side plus the 96dp icon gives 112dp, so the icon fills the ring
            // exactly.
            Image(
                painter = painterResource(compass.iconRes),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(8.dp)
                    .size(96.dp)
            )
        }

        // Check mark badge shown on the confirmed compass
        if (isConfirmed) {
            // Declared after the ring so it draws on top. The -10dp offset lifts it above the
            // ring's top-right edge.
            Image(
                painter = painterResource(R.drawable.ic_circled_check),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(y = (-10).dp)
                    .clip(CircleShape)
                    .background(Color.White)
                    .border(1.67.dp, Color.White, CircleShape)
                    .size(20.dp)
            )
        }
    }
}

/**
 * The public row. Both State values are read inside the item lambda, so a change to either one
 * recomposes the items that read it. A null selection matches no kind, so with both values null
 * every item is DEFAULT.
 */
@Composable
fun CompassVariants(
    onSelectCompass: (CompassKind) -> Unit,
    selectedCompass: State<CompassKind?>,
    temporarySelectedCompass: State<CompassKind?>,
    modifier: Modifier = Modifier,
) {
    // The row follows the enum's declaration order.
    val compasses = CompassKind.values()

    // There is 16dp of padding at both ends and 8dp between items. Items of different heights are
    // centred vertically.
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Enum names are unique, so they make stable item keys across recompositions.
        items(
            count = compasses.size,
            key = { compasses[it].name },
            contentType = { null }
        ) { index ->
            val compass = compasses[index]
            // Selected is checked before temporary, so a compass that is both shows as CONFIRMED.
            // At most one item is confirmed and at most one other is temporary.
            val licenseState = when(compass) {
                // The kind is compared by equality with the current selection. A null selection
                // never matches, because compass is never null.
                selectedCompass.value -> LicenseState.CONFIRMED
                // This branch is reached only when compass is not the confirmed kind. If both
                // States hold the same kind, it never fires.
                temporarySelectedCompass.value -> LicenseState.TEMPORARY
                else -> LicenseState.DEFAULT
            }
            
            // Tapping calls the callback for any state, including the already confirmed compass.
            CompassVariant(
                licenseState = licenseState,
                compass = compass,
                onClick = { onSelectCompass(compass) }
            )
        }
    }
}
