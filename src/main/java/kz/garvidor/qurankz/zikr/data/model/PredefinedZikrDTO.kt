/*
 * Carries one predefined zikr as parsed from JSON; only translit is declared non-null.
 */
package kz.garvidor.qurankz.zikr.data.model

import androidx.annotation.Keep

@Keep
data class PredefinedZikrDTO (
    val id: Int,
    val arabic: String?,
    val translit: String,
    val translation: String?,
    val source: String?,
)
