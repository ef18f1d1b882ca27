/*
 * Holds one region from JSON: an id, a full and short title, and translations.
 */
package kz.garvidor.qurankz.prayertimes.data.json

data class JsonRegion(
    val id: Int,
    val title: String,
    val titleShort: String,
    val translations: JsonTranslations
)
