/*
 * Carries reader display settings: night mode, the Arabic text size and typeface, and on/off flags
 * for each text kind.
 */
package app.quran.compose

import android.graphics.Typeface

data class ReaderConfig(
    val isNightMode: Boolean = false,
    val arabicTextSize: Int,
    val arabicTypeface: Typeface,
    val isArabicEnabled: Boolean,
    val isKazakhEnabled: Boolean,
    val isRussianEnabled: Boolean,
    val isTranslitEnabled: Boolean,
    val isBelberexEnabled: Boolean,
) {
    companion object {
        /**
         * Turns every text flag off and uses size 14 with the platform default typeface.
         */
        val DEFAULT = ReaderConfig(
            isNightMode = false,
            arabicTextSize = 14,
            arabicTypeface = Typeface.DEFAULT,
            isArabicEnabled = false,
            isKazakhEnabled = false,
            isRussianEnabled = false,
            isTranslitEnabled = false,
            isBelberexEnabled = false
        )

        /**
         * Returns the same shared DEFAULT instance on every call.
         */
        fun getDefault() = DEFAULT
    }
}
