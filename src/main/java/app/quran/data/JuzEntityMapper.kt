/*
 * Turns a JuzWithDetails row into a JuzModel. The arguments are passed by position, so their order
 * must match JuzModel's constructor.
 */
package app.quran.data

import app.convert.Converter
import app.entity.JuzWithDetails
import model.JuzModel

class JuzEntityMapper : Converter<JuzWithDetails, JuzModel> {
    /**
     * A missing name becomes an empty string and a missing page becomes 0.
     */
    override fun convert(value: JuzWithDetails) = JuzModel(
        value.id.toLong(),
        value.surahId,
        value.ayatNumber,
        value.nameKazakh ?: "",
        value.page ?: 0
    )
}
