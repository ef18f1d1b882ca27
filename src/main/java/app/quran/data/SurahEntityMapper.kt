/*
 * Converts a stored SurahEntity into the mutable Surah model, one field at a time.
 */
package app.quran.data

import app.convert.Converter
import app.entity.SurahEntity
import model.Surah

/**
 * Each call builds a new Surah, so a change to one result never reaches another.
 */
class SurahEntityMapper : Converter<SurahEntity, Surah> {
    /**
     * Starts from an empty Surah and copies each field by assignment rather than through a
     * constructor.
     */
    override fun convert(value: SurahEntity): Surah = Surah().also {
        it.id = value.id
        it.nameKazakh = value.nameKazakh
        it.nameArabic = value.nameArabic
        it.ayatCount = value.ayatCount
        it.type = value.type
        it.page = value.page
        it.description = value.description
    }
}
