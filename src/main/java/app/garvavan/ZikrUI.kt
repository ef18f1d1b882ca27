/*
 * UI state for one zikr entry, including its edit flag and draft text.
 */
package app.garvavan

data class ZikrUI(
    val id: Int,
    val text: String,
    val count: Int,
    val backgroundColorId: Int,
    val accessToEdit: Boolean = false,
    val editableText: String = text
)
