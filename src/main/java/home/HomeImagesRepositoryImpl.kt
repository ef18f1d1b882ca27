/*
 * Serves the bundled home backgrounds and maps the saved id to one of them.
 */
package home

import app.prefs.PrefManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kz.kokzhiek.qurankz.R

/** The images ship as drawables; the chosen id is kept by PrefManager (none saved: the first). */
class HomeImagesRepositoryImpl(private val prefManager: PrefManager) : HomeImagesRepository {
    /**
     * An image's id is its position in this list, so reordering or removing entries changes which
     * image a saved id picks.
     */
    private val images = listOf(
        R.drawable.img_main_bg_0,
        R.drawable.img_main_bg_1,
        R.drawable.img_main_bg_2,
        R.drawable.img_main_bg_3,
        R.drawable.img_main_bg_4,
        R.drawable.img_main_bg_5,
    ).mapIndexed { id, resId -> HomeImage(id, resId, "img_main_bg_$id") }

    /**
     * An id outside 0..5, such as a negative or stale one, falls back to the first image.
     */
    override fun observeSelectedHomeImage(): Flow<HomeImage> =
        prefManager.observeSelectedHomeBgImageId().map { id -> images.getOrElse(id) { images[0] } }

    override suspend fun getImageOptions(): List<HomeImage> = images

    /**
     * The id is saved as given, and out-of-range values are handled on read.
     */
    override suspend fun saveSelectedImage(id: Int) = prefManager.setSelectedHomeBgImageId(id)
}
