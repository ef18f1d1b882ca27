/*
 * Holds one annotated span, from start to end, tagged with a rule string.
 */
package kz.garvidor.qurankz.belberex.domain

import androidx.annotation.Keep

@Keep
data class BelberexAnnotation(
    val start: Int,
    val end: Int,
    val rule: String)
