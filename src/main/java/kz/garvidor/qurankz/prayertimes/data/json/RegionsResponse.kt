/*
 * Wraps the list of cities held under the data field.
 */
package kz.garvidor.qurankz.prayertimes.data.json

data class RegionsResponse(
    val data: List<JsonCity>
)
