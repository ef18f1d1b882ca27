/*
 * Maps a QuranPagedEntity row to AyatModel. Unlike HatimEntityMapper, it carries the row's own
 * surah id, page and transliteration.
 */
package app.quran.data

import app.convert.Converter
import app.entity.QuranPagedEntity
import model.AyatModel

/**
 * Copies each field straight across; the Uthmani text becomes the model's main text, with nothing
 * transformed.
 */
class QuranPagedEntityMapper : Converter<QuranPagedEntity, AyatModel> {
    /**
     * id is passed without conversion, so it already has the type that AyatModel expects.
     */
    override fun convert(value: QuranPagedEntity): AyatModel {
        return AyatModel(
            id = value.id,
            surahId = value.suraId,
            text = value.textUthmani,
            textTranslit = value.textTranslit,
            textKazakh = value.textKazakh,
            textRussian = value.textRussian,
            page = value.page,
            ayatNumber = value.ayatNumber,
        )
    }
}
