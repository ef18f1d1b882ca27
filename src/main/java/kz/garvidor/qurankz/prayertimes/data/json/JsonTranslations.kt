/*
 * Holds one label for each of the kk, ru and en codes.
 */
package kz.garvidor.qurankz.prayertimes.data.json

data class JsonTranslations(
    val kk: JsonLabel,
    val ru: JsonLabel,
    val en: JsonLabel
)
