package ui.compass

import j1.j0_2
import s2.i_2
import s2.l_2
import s2.x_2

/**
 * Equality and copy() cover every nested value, including the nullable illustration.
 */
data class CompassSettings(
    val compass: Compass,
    val container: Container,
    val illustration: Illustration?,
    val iconNavigatorId: Int,
) {
    data class Container(
        val border: Border?,
        val padding: i_2,
        val backgroundColor: j0_2,
    ) {
        data class Border(
            val width: i_2,
            val color: j0_2
        )
    }

    data class Compass(
        val backgroundColor: j0_2,
        val padding: i_2,
        val size: i_2,
        val paddingBetweenTextAndLine: i_2,
        val shawRadius: i_2,
        val direction: Direction,
        val text: Text,
        val kaaba: Kaaba
    ) {
        /**
         * newsLineColor takes lineColor only when the object is constructed. copy(lineColor = ...)
         * keeps the old newsLineColor, so pass both to recolor every line.
         */
        data class Direction(
            val lineColor: j0_2,
            val longLinesSize: l_2,
            val longLinesCount: Int,
            val shortLinesSize: l_2,
            val shortLinesCount: Int,
            val newsLineColor: j0_2 = lineColor
        )

        /**
         * Direction color and size may be null, unlike the news fields, so code reading them must
         * handle their absence.
         */
        data class Text(
            val directionColor: j0_2?,
            val directionSize: x_2?,
            val newsColor: j0_2,
            val newsSize: x_2
        )

        data class Kaaba(
            val size: i_2,
            val offsetY: i_2,
            val container: Container?
        ) {
            data class Container(
                val cornerRadius: i_2,
                val size: l_2
            )
        }
    }

    data class Illustration(
        val resId: Int,
        val backgroundColor: j0_2,
        val size: l_2
    )
}
