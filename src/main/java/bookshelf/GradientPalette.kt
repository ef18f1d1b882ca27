/*
 * Defines four Compose gradient palettes of five colors each, each tagged with a numeric index
 * that can be stored and turned back into its palette through fromIndex.
 */
package bookshelf

import androidx.compose.ui.graphics.Color

enum class GradientPalette(val colors: List<Color>, val index: Int) {
    FIRST(
        listOf(
            Color(0xFF4DC9E6),
            Color(0xFF429AD8),
            Color(0xFF376BCA),
            Color(0xFF2C3BBC),
            Color(0xFF210CAE),
        ),
        index = 0
    ),
    SECOND(
        listOf(
            Color(0xFFF9F5E0),
            Color(0xFFF8DABF),
            Color(0xFFF7BF9E),
            Color(0xFFF6A47D),
            Color(0xFFF5895C),
        ),
        index = 1
    ),
    THIRD(
        listOf(
            Color(0xFFB597F6),
            Color(0xFFADA3F3),
            Color(0xFFA6AFF0),
            Color(0xFF9EBAED),
            Color(0xFF96C6EA),
        ),
        index = 2
    ),
    FOURTH(
        listOf(
            Color(0xFFF4E784),
            Color(0xFFF4BE85),
            Color(0xFFF39587),
            Color(0xFFF36C88),
            Color(0xFFF24389),
        ),
        index = 3
    );
    companion object {
        /**
         * Reads a map built once from every entry's index, so an index with no palette, such as 4,
         * gives null.
         */
        fun fromIndex(index: Int): GradientPalette? = indexMap[index]
        private val indexMap = values().associateBy { it.index }
    }
}
