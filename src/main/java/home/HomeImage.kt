/*
 * Immutable value record pairing an id and a drawable resource with a name.
 */
package home

data class HomeImage(
    val id: Int,
    val imageResId: Int,
    val name: String
)
