/*
 * Holds a full title and a short title in one language.
 */
package kz.garvidor.qurankz.prayertimes.data.json

data class JsonLabel(
    val title: String,
    val titleShort: String
)
