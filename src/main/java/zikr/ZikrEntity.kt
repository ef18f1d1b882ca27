/*
 * Holds one zikr with its text, a count and a background color id.
 */
package zikr

data class ZikrEntity(
    val id: Int,
    val text: String,
    val count: Int,
    val backgroundColorId: Int
)
