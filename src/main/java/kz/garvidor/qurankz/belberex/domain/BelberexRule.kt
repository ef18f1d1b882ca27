package kz.garvidor.qurankz.belberex.domain

import model.AyatModel

/**
 * A tajweed (belberex) rule: its annotation code, a stop symbol for rules drawn as a sign, the
 * description in BelberexTextBuilder's tags, and the "surah:ayat" reference of its example.
 */
data class BelberexRule(
    val code: String,
    val symbol: String?,
    val title: String,
    val link: String,
    val description: String,
    val reference: String,
    val example: AyatModel? = null,
) {
    /** True for a rule drawn in colour in the text; the reader's rule strip lists these. */
    fun isSpecialSurah(): Boolean = symbol == null
}
