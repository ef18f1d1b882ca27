/*
 * Contract for the home background images.
 */
package home

import kotlinx.coroutines.flow.Flow

/** The home background images and the one chosen. */
interface HomeImagesRepository {
    /**
     * Emits the chosen image whenever the choice changes.
     */
    fun observeSelectedHomeImage(): Flow<HomeImage>

    suspend fun getImageOptions(): List<HomeImage>

    suspend fun saveSelectedImage(id: Int)
}
