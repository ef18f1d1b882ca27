/*
 * Holds a name entry and converts it to a fresh ZikrUI with count 0 and background id -1.
 */
package kz.garvidor.qurankz.zikr.presentation.model

import androidx.annotation.Keep
import app.garvavan.ZikrUI

@Keep
data class CreatorNameUI(
    val id: Int,
    val arabic: String,
    val translit: String,
    val target: Int,
    val text: String
) {
    /**
     * Joins the parts with blank lines, and a null arabic or translation is left out together with
     * its separator.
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
        text = toText(arabic, translit, text),
        count = 0,
        backgroundColorId = -1
    )
}
