/*
 * Immutable row pairing an ayat number with Uthmani, Kazakh and Russian texts.
 */
package app.entity

data class HatimEntity(
    val _id: Int,
    val ayatNumber: Int,
    val textUthmani: String,
    val textKazakh: String,
    val textRussian: String
)
