/*
 * Plain value holding an image option's id, drawable resource and display name.
 */
package imageselection

data class ImageItem(val id: Int, val imageResId: Int, val name: String)
