/*
 * Holds one city from JSON, with its region and translated labels.
 */
package kz.garvidor.qurankz.prayertimes.data.json

data class JsonCity(
    val id: Int,
    val title: String,
    val loc: String,
    val timezone: String,
    val region: JsonRegion,
    val translations: JsonTranslations
)
