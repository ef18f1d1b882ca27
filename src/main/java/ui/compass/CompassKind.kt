/*
 * The compass styles the qibla screen can show, each pairing a drawable icon with a
 * CompassSettings. All three are built by compassSettings from just a background colour and a line
 * colour, so the styles differ only in those two colours and in their icon.
 */
package ui.compass

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kz.kokzhiek.qurankz.R

/**
 * The compass styles the qibla screen offers; the chosen one is saved under its name.
 */
enum class CompassKind(@DrawableRes val iconRes: Int, val settings: CompassSettings) {
    /**
     * FIRST and SECOND use the same two colours swapped. Renaming a constant changes its stored
     * name, so a saved choice would no longer match it.
     */
    FIRST(R.drawable.ic_compass_first, compassSettings(Color(0xFFFFFFFF), Color(0xFF1D252E))),
    SECOND(R.drawable.ic_compass_second, compassSettings(Color(0xFF1D252E), Color(0xFFFFFFFF))),
    THIRD(R.drawable.ic_compass_third, compassSettings(Color(0xFFE3EEFA), Color(0xFF2C7BCF))),
}

/**
 * The background colour fills both the compass face and the container. The line colour draws the
 * direction lines, the first text colour and the container border. Every other value is shared by
 * all kinds: the sizes, the 12 long and 60 short lines, the red colour and the navigator icon.
 */
private fun compassSettings(background: Color, lines: Color) = CompassSettings(
    compass = CompassSettings.Compass(
        backgroundColor = background,
        padding = 16.dp,
        size = 300.dp,
        paddingBetweenTextAndLine = 6.dp,
        shadowRadius = 8.dp,
        direction = CompassSettings.Compass.Direction(
            lineColor = lines,
            longLinesSize = DpSize(12.dp, 2.dp),
            longLinesCount = 12,
            shortLinesSize = DpSize(6.dp, 1.dp),
            shortLinesCount = 60,
            newsLineColor = Color(0xFFE53935),
        ),
        text = CompassSettings.Compass.Text(lines, 12.sp, Color(0xFFE53935), 18.sp),
        kaaba = CompassSettings.Compass.Kaaba(
            size = 24.dp,
            offsetY = 44.dp,
            container = CompassSettings.Compass.Kaaba.Container(8.dp, DpSize(36.dp, 36.dp)),
        ),
    ),
    container = CompassSettings.Container(
        border = CompassSettings.Container.Border(2.dp, lines),
        padding = 8.dp,
        backgroundColor = background,
    ),
    illustration = null,
    iconNavigatorId = R.drawable.ic_compass_navigator,
)
