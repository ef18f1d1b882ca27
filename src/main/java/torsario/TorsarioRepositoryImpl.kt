/*
 * Reads all chapter lines from the DAO and maps each row into the ChapterLine model. The Arabic
 * text has its digits converted to Arabic-script numerals, and the other text fields pass through
 * unchanged.
 */
package torsario

import app.quran.model.ChapterLine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TorsarioRepositoryImpl(
    private val torsarioDao: CevDao
) : TorsarioRepository {

    // Replaces ASCII digits with Extended Arabic-Indic digits; any other character is kept.
    private fun toArabicDigits(input: String): String {
        // For example, "Ayat 12" becomes "Ayat ۱۲", and the letters and the space are copied
        // unchanged.
        val result = StringBuilder()
        for (c in input) {
            val mapped = when (c) {
                '0' -> '۰'
                '1' -> '۱'
                '2' -> '۲'
                '3' -> '۳'
                '4' -> '۴'
                '5' -> '۵'
                '6' -> '۶'
                '7' -> '۷'
                '8' -> '۸'
                '9' -> '۹'
                else -> c
            }
            result.append(mapped)
        }
        return result.toString()
    }

    override suspend fun getAll(): List<ChapterLine> {
        // Only the DAO query runs on the IO dispatcher, and the mapping happens after it returns,
        // on the caller's context.
        return withContext(Dispatchers.IO) { torsarioDao.getAll() }.map { c ->
            ChapterLine(
                chapter = c.chapter,
                line = c.line,
                arabic = toArabicDigits(c.textArabic.orEmpty()),
                transliteration = c.textTranslit,
                kazakh = c.textKazakh,
                russian = c.textRussian
            )
        }
    }
}
