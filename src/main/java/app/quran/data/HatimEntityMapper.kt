/*
 * Converts a HatimEntity row into an AyatModel, using the Uthmani text as the main text and the
 * Kazakh and Russian texts as its translations.
 */
package app.quran.data

import app.convert.Converter
import app.entity.HatimEntity
import model.AyatModel

/**
 * Transliteration and page are not passed here, so those model fields keep AyatModel's defaults.
 */
class HatimEntityMapper : Converter<HatimEntity, AyatModel> {
    /**
     * `_id` is widened with toLong, and ayatNumber is copied as it is.
     */
    override fun convert(value: HatimEntity): AyatModel {
        return AyatModel(
            id = value._id.toLong(),
            // every row of this entity maps to the same fixed surah id
            surahId = 115,
            text = value.textUthmani,
            textKazakh = value.textKazakh,
            textRussian = value.textRussian,
            ayatNumber = value.ayatNumber,
        )
    }
}
