/*
 * Defines a fixed palette of numbered color sets as Compose `Color` values, kept in one list
 * created once in the companion object. Each entry pairs an integer id with an ordered list of
 * colors. The list is public and read-only. Entries are built only here, so adding or reordering
 * palettes means editing this list.
 */
package app.garvavan

import androidx.compose.ui.graphics.Color

/**
 * Holds one palette: `id` identifies it, and `colors` keeps its colors in the order they are
 * declared. The entries below have two or three colors each, but nothing in the class enforces a
 * size. As a data class, two instances are equal when both the id and the same colors in the same
 * order match.
 */
data class BackgroundColor(
    val id: Int,
    val colors: List<Color>
) {

    /**
     * The list is initialised once, when `BackgroundColor` is first loaded, and is shared by every
     * reader.
     */
    companion object {
        /**
         * Holds 24 entries with ids 0 to 23, listed in increasing order with no gaps, so each
         * entry's id equals its index; for example, `backgroundColors[8].id` is 8. If an entry is
         * inserted, removed or moved, every lookup that treats the id as the index returns the
         * wrong palette. Each numeric literal is larger than `Int.MAX_VALUE`, so Kotlin types it
         * as `Long`, and it goes to the `Color(Long)` overload.
         */
        val backgroundColors: List<BackgroundColor> =
            listOf(
                BackgroundColor(0,
                    listOf(
                        Color(4281670801),
                        Color(4288250111),
                        Color(4293910783),
                    )
                ),
                BackgroundColor(1,
                    listOf(
                        Color(4278190150),
                        Color(4280071648)
                    )
                ),
                BackgroundColor(2,
                    listOf(
                        Color(4279969589),
                        Color(4288457139)
                    )
                ),
                BackgroundColor(3,
                    listOf(
                        Color(4280361249),
                        Color(4283256141)
                    )
                ),
                BackgroundColor(4,
                    listOf(
                        Color(4279773256),
                        Color(4283133111)
                    )
                ),
                BackgroundColor(5,
                    listOf(
                        Color(4285942690),
                        Color(4284907242)
                    )
                ),
                BackgroundColor(6,
                    listOf(
                        Color(4285141451),
                        Color(4280645116)
                    )
                ),
                BackgroundColor(7,
                    listOf(
                        Color(4286790324),
                        Color(4294750277)
                    )
                ),
                BackgroundColor(8,
                    listOf(
                        Color(4284623063),
                        Color(4293798523),
                        Color(4294561332)
                    )
                ),
                BackgroundColor(9,
                    listOf(
                        Color(4281116128),
                        Color(4292275705)
                    )
                ),
                BackgroundColor(10,
                    listOf(
                        Color(4278529383),
                        Color(4286173669)
                    )
                ),
                BackgroundColor(11,
                    listOf(
                        Color(4283411710),
                        Color(4278252286)
                    )
                ),
                BackgroundColor(12,
                    listOf(
                        Color(4282330006),
                        Color(4289249535)
                    )
                ),
                BackgroundColor(13,
                    listOf(
                        Color(4278547942),
                        Color(4278252128)
                    )
                ),
                BackgroundColor(14,
                    listOf(
                        Color(4278227525),
                        Color(4294766113)
                    )
                ),
                BackgroundColor(15,
                    listOf(
                        Color(4278215270),
                        Color(4278307782)
                    )
                ),
                BackgroundColor(16,
                    listOf(
                        Color(4281253777),
                        Color(4286800067)
                    )
                ),
                BackgroundColor(17,
                    listOf(
                        Color(4281240407),
                        Color(4282168177)
                    )
                ),
                BackgroundColor(18,
                    listOf(
                        Color(4294728829),
                        Color(4285170427)
                    )
                ),
                BackgroundColor(19,
                    listOf(
                        Color(4294926189),
                        Color(4294951793)
                    )
                ),
                BackgroundColor(20,
                    listOf(
                        Color(4294724122),
                        Color(4294424371)
                    )
                ),
                BackgroundColor(21,
                    listOf(
                        Color(4288368616),
                        Color(4294076852)
                    )
                ),
                BackgroundColor(22,
                    listOf(
                        Color(4292697737),
                        Color(4294425495)
                    )
                ),
                BackgroundColor(23,
                    listOf(
                        Color(4294903876),
                        Color(4294947225)
                    )
                )
            )
    }
}
