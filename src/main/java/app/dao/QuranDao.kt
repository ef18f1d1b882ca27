/*
 * Reads the Quran database: verses by page or by sura and aya, suras one at a time, all at once or
 * by id range, hatim duas, and the juz list with details.
 */
package app.dao

import app.entity.HatimEntity
import app.entity.JuzWithDetails
import app.entity.QuranPagedEntity
import app.entity.SurahEntity

interface QuranDao {
    suspend fun getVersesByPage(page: Int): List<QuranPagedEntity>

    suspend fun getAllSuras(): List<SurahEntity>

    suspend fun getHatimDuga(): List<HatimEntity>

    suspend fun getSuraById(suraId: Long): SurahEntity

    suspend fun getVersesBySuraAya(sura: Int, aya: Int): List<QuranPagedEntity>

    suspend fun getSurasInRange(startId: Long, endId: Long): List<SurahEntity>

    suspend fun getJuzList(): List<JuzWithDetails>
}
