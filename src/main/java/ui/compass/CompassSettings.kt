/*
 * Groups the look of a compass view as immutable data classes: an outer container with an optional
 * border, the dial with its long and short tick lines, text and kaaba marker, and an optional
 * illustration; nullable fields mark parts that may be left out.
 */
package ui.compass

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit

data class CompassSettings(
    val compass: Compass,
    val container: Container,
    val illustration: Illustration?,
    val iconNavigatorId: Int,
) {
    data class Container(
        val border: Border?,
        val padding: Dp,
        val backgroundColor: Color,
    ) {
        data class Border(
            val width: Dp,
            val color: Color
        )
    }

    data class Compass(
        val backgroundColor: Color,
        val padding: Dp,
        val size: Dp,
        val paddingBetweenTextAndLine: Dp,
        val shadowRadius: Dp,
        val direction: Direction,
        val text: Text,
        val kaaba: Kaaba
    ) {
        /**
         * newsLineColor defaults to lineColor, so giving only lineColor draws every line in one
         * colour.
         */
        data class Direction(
            val lineColor: Color,
            val longLinesSize: DpSize,
            val longLinesCount: Int,
            val shortLinesSize: DpSize,
            val shortLinesCount: Int,
            val newsLineColor: Color = lineColor
        )

        /**
         * directionColor and directionSize may be null, while the news values must always be
         * given.
         */
        data class Text(
            val directionColor: Color?,
            val directionSize: TextUnit?,
            val newsColor: Color,
            val newsSize: TextUnit
        )

        data class Kaaba(
            val size: Dp,
            val offsetY: Dp,
            val container: Container?
        ) {
            /**
             * This Container is a separate type from CompassSettings.Container; inside Kaaba the
             * short name means this one.
             */
            data class Container(
                val cornerRadius: Dp,
                val size: DpSize
            )
        }
    }

    data class Illustration(
        val resId: Int,
        val backgroundColor: Color,
        val size: DpSize
    )
}
