/*
 * Groups the annotations for one ayah of one surah, with a flag defaulting to false. The key puts
 * surah before ayah, although the constructor lists ayah first.
 */
package kz.garvidor.qurankz.belberex.domain

import androidx.annotation.Keep

@Keep
data class BelberexWrapper(
    val ayah: Int,
    val surah: Int,
    val annotations: List<BelberexAnnotation>,
    val isShiftCalculated: Boolean = false
) {
    /** surah and ayah, as AyatModel.key. */
    val key: Pair<Int, Int>
        get() = Pair(surah, ayah)
}
