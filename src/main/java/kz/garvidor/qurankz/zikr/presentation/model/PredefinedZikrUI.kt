/*
 * Wraps one predefined zikr for display and converts it to a fresh ZikrUI with count 0 and
 * background id -1.
 */
package kz.garvidor.qurankz.zikr.presentation.model

import androidx.annotation.Keep
import app.garvavan.ZikrUI

@Keep
data class PredefinedZikrUI(
    val id: Int,
    val arabic: String?,
    val translit: String,
    val translation: String?,
    val source: String?
) {
    /**
     * For example, arabic A, translit T and a null translation give "A\n\nT", because a null part
     * drops its blank-line separator too.
     */
    private fun toText(arabic: String?, translit: String, translation: String?): String {
        val sb = StringBuilder()
        arabic?.let { sb.append("$it\n\n") }
        sb.append(translit)
        translation?.let { sb.append("\n\n$it") }
        return sb.toString()
    }

    fun toZikrUI() = ZikrUI(
        id = id,
        text = toText(arabic, translit, translation),
        count = 0,
        backgroundColorId = -1
    )
}
