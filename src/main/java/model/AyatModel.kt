/*
 * Holds one ayat's Arabic text, optional transliteration and translations, and its page, bookmark
 * and annotation data; key pairs surahId with ayatNumber for matching annotations.
 */
package model

import kz.garvidor.qurankz.belberex.domain.BelberexAnnotation

data class AyatModel(
    val id: Long = 0,
    val surahId: Int = 0,
    val text: String = "",
    val textTranslit: String? = null,
    val textKazakh: String? = null,
    val textRussian: String? = null,
    val page: Int = 0,
    val ayatNumber: Int = 0,
    val bookmarkId: Long = 0,
    val annotations: List<BelberexAnnotation>? = null
) {
    val isSpecialSurah: Boolean
        get() = surahId == 115

    /** surahId and ayatNumber, the key of the belberex annotations. */
    val key: Pair<Int, Int>
        get() = Pair(surahId, ayatNumber)
}
