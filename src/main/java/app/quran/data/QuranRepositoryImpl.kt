/*
 * Serves Quran data (ayats, surahs, juzes, hatim ayats and the last-read position) by reading rows
 * from QuranDao and converting them with per-type mappers. Ayat annotations come from a JSON raw
 * resource, which is loaded once into an in-memory map keyed by each wrapper's key. Before an
 * annotation set is attached to a returned model, its character offsets are shifted once to match
 * the ayat's text. getAyat and getPageAyats fill that cache on first use, and applyBelberexCache
 * must run before the lookup so the shifted entry is the one copied.
 */
package app.quran.data

import android.content.res.Resources
import app.dao.QuranDao
import app.prefs.AppPreferences
import repository.QuranRepository
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.belberex.domain.BelberexWrapper
import model.AyatModel
import model.JuzModel
import model.Surah
import kotlin.coroutines.CoroutineContext

class QuranRepositoryImpl(
    private val resources: Resources,
    private val quranDao: QuranDao,
    private val gson: Gson,
    private val preferences: AppPreferences,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    private val defaultContext: CoroutineContext = Dispatchers.Default,
) : QuranRepository {

    private val surahModelMapper = SurahEntityMapper()
    private val juzModelMapper = JuzEntityMapper()
    private val ayatModelMapper = QuranPagedEntityMapper()
    private val hatimDugaModelMapper = HatimEntityMapper()

    // a space followed by a Quranic annotation sign (U+06D6..U+06E8)
    private val arabicSpecialCharsPattern = Regex(" ([\u06d6-\u06e8])")

    /**
     * Annotation cache. While it is empty it has not been loaded, and the first caller replaces it
     * whole. Later, applyBelberexCache overwrites single entries with their shifted versions.
     */
    private var cachedTajwids = mutableMapOf<Pair<Int, Int>, BelberexWrapper>()

    override suspend fun getAyat(surahOrder: Int, ayatId: Int): AyatModel {
        if (cachedTajwids.isEmpty()) {
            cachedTajwids = readTajwids().toMutableMap()
        }
        return withContext(defaultContext) {
            quranDao.getVersesBySuraAya(surahOrder, ayatId).firstOrNull()?.let {
                val model = ayatModelMapper.convert(it)
                applyBelberexCache(model)
                // This reads the cache after applyBelberexCache, so the shifted annotations are
                // attached. Annotations are null when the key has no entry.
                model.copy(annotations = cachedTajwids[model.key]?.annotations)
            }
        } ?: error("Ayat not found at $surahOrder:$ayatId")
    }

    override suspend fun getSurahs(): List<Surah> =
        quranDao.getAllSuras().map { surahModelMapper.convert(it) }

    override suspend fun getHatimAyats(): List<AyatModel> =
        quranDao.getHatimDuga().map { hatimDugaModelMapper.convert(it) }

    override suspend fun getSurah(id: Long): Surah = surahModelMapper.convert(quranDao.getSuraById(id))

    override suspend fun getSurahInRange(from: Long, to: Long): List<Surah> =
        quranDao.getSurasInRange(from, to).map { surahModelMapper.convert(it) }

    override suspend fun getPageAyats(page: Int, isArabic: Boolean): List<AyatModel> {
        // Only Arabic requests load the cache. If it was never loaded, a non-Arabic page gets null
        // annotations.
        if (isArabic && cachedTajwids.isEmpty()) {
            cachedTajwids = readTajwids().toMutableMap()
        }
        return withContext(defaultContext) {
            quranDao.getVersesByPage(page).map {
                val model = ayatModelMapper.convert(it)
                applyBelberexCache(model)
                model.copy(annotations = cachedTajwids[model.key]?.annotations)
            }
        }
    }

    override suspend fun getJuzes(): List<JuzModel> =
        quranDao.getJuzList().map { juzModelMapper.convert(it) }

    override suspend fun getLastRead(): AyatModel? {
        // Only the first ayat of the saved page, without belberex annotations.
        return quranDao.getVersesByPage(preferences.lastReadQuranPage).firstOrNull()?.let {
            ayatModelMapper.convert(it)
        }
    }

    private fun applyBelberexCache(ayatModel: AyatModel) {
        val belberexWrapper = cachedTajwids[ayatModel.key] ?: return
        // The flag keeps offsets from being shifted twice when the same ayat is requested again.
        if (belberexWrapper.isShiftCalculated) return // already updated
        var updatedTajwids = belberexWrapper

        //shift indexes if special quranic symbols present
        if (ayatModel.text.contains("۞")) {
            // When the text contains this sign, every annotation moves two positions right.
            updatedTajwids =
                updatedTajwids.copy(annotations = updatedTajwids.annotations.map { it.copy(start = it.start + 2, end = it.end + 2) })
        }
        for (match in arabicSpecialCharsPattern.findAll(ayatModel.text)) {
            // The index of the annotation sign, which follows the matched space. Example: a match
            // at 10..11 gives 11. An annotation at 12..15 becomes 14..17, and one at 5..13 becomes
            // 5..15.
            val ruleSetStart = match.range.last
            val newList = updatedTajwids.annotations.toMutableList()
            // The loop walks from the last annotation backwards and stops at the first one that
            // ends at or before the sign. This relies on annotations being ordered by offset.
            for (i in newList.indices.reversed()) {
                val rule = newList[i]
                if (rule.start > ruleSetStart) {
                    newList[i] = rule.copy(start = rule.start + 2, end = rule.end + 2)
                } else if (rule.end > ruleSetStart) {
                    newList[i] = rule.copy(end = rule.end + 2)
                } else {
                    break
                }
            }
            updatedTajwids = updatedTajwids.copy(annotations = newList)
        }
        updatedTajwids = updatedTajwids.copy(isShiftCalculated = true)
        // The adjusted copy replaces the cached entry so later lookups see the shifted offsets.
        cachedTajwids[ayatModel.key] = updatedTajwids
    }

    /**
     * Reads the whole resource on ioContext and parses it as an array. If keys are duplicated,
     * associateBy keeps the last wrapper.
     */
    private suspend fun readTajwids(): Map<Pair<Int, Int>, BelberexWrapper> {
        return withContext(ioContext) {
            resources.openRawResource(R.raw.belberex_uthmani).bufferedReader().use {
                it.readText()
            }.let {
                gson.fromJson(it, Array<BelberexWrapper>::class.java).toList().associateBy { belberex ->
                    belberex.key
                }
            }
        }
    }
}
