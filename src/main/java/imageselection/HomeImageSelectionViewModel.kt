/*
 * Exposes the selectable home background images and the chosen image id as Compose state. On
 * creation two coroutines run independently: one reads the stored choice once, the other maps
 * repository options into ImageItem values. Selecting an image updates state at once, then saves
 * it in the background.
 */
package imageselection

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import home.HomeImagesRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kz.kokzhiek.qurankz.R

class HomeImageSelectionViewModel(
    private val homeImagesRepository: HomeImagesRepository,
) : ViewModel() {
    private val _images = mutableStateOf<List<ImageItem>>(emptyList())
    val images: State<List<ImageItem>> = _images

    private val _selectedImageId = mutableIntStateOf(R.drawable.img_main_bg_0)
    val selectedImageId: State<Int> = _selectedImageId

    init {
        viewModelScope.launch {
            // Only the first emission is read, so later stored changes are not tracked.
            val selectedOption = homeImagesRepository.observeSelectedHomeImage().first()
            _selectedImageId.intValue = selectedOption.id
        }
        loadImages()
    }

    private fun loadImages() {
        viewModelScope.launch {
            val imageOptions = homeImagesRepository.getImageOptions()
            val imageItems = imageOptions.map { ImageItem(it.id, it.imageResId, it.name) }
            _images.value = imageItems
        }
    }

    fun onImageSelect(imageItem: ImageItem) {
        // Updated before saving, so the UI shows the pick without waiting.
        _selectedImageId.intValue = imageItem.id
        viewModelScope.launch {
            homeImagesRepository.saveSelectedImage(imageItem.id)
        }
    }
}
