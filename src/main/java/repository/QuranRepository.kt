/*
 * A suspending, read-only contract over the Quran data. It offers one ayat by surah order and ayat
 * id, all surahs, one surah or an id range, a page's ayats in Arabic or not, the juz list, and a
 * last-read ayat that may be null.
 */
package repository

import model.AyatModel
import model.JuzModel
import model.Surah

/** The Quran text, surahs and juz of quran.db. */
interface QuranRepository {
    suspend fun getAyat(surahOrder: Int, ayatId: Int): AyatModel

    suspend fun getSurahs(): List<Surah>

    suspend fun getHatimAyats(): List<AyatModel>

    suspend fun getSurah(id: Long): Surah

    suspend fun getSurahInRange(from: Long, to: Long): List<Surah>

    suspend fun getPageAyats(page: Int, isArabic: Boolean): List<AyatModel>

    suspend fun getJuzes(): List<JuzModel>

    suspend fun getLastRead(): AyatModel?
}
