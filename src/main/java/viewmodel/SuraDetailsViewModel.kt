/*
 * Loads one surah on request and exposes it as a SurahModel of type, Kazakh name and description,
 * with null fields turned into empty strings. Each loadSurah call launches its own coroutine, so
 * when calls overlap, the one that finishes last sets the value.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kz.garvidor.qurankz.model.SurahModel
import repository.QuranRepository

class SuraDetailsViewModel(private val quranRepository: QuranRepository) : ViewModel() {

    private val mutableSurah = MutableLiveData<SurahModel>()
    val surah: LiveData<SurahModel> = mutableSurah

    fun loadSurah(id: Int) {
        viewModelScope.launch {
            val surah = quranRepository.getSurah(id.toLong())
            // viewModelScope runs on the main dispatcher, so assigning value directly is allowed
            // here.
            mutableSurah.value = SurahModel(surah.type.orEmpty(), surah.nameKazakh.orEmpty(), surah.description.orEmpty())
        }
    }
}
