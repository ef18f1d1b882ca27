/*
 * Screen state holding ayat lists grouped under integer keys.
 */
package app.quran.compose

import model.AyatModel

data class QuranReadScreenState(
    val ayats: Map<Int, List<AyatModel>>
)
