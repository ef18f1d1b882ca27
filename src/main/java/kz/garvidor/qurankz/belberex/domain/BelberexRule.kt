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
    /**
     * True for the colour rule that stands for its group of the rules screen (the first of each);
     * the reader's rule strip lists these three, and its "More" opens the whole list.
     */
    fun isGroupLead(): Boolean = code in setOf("ghunnah", "madd_2", "qalqalah")
}
