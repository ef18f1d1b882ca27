/*
 * Loads the surah list once at construction in a coroutine and publishes it through read-only
 * LiveData, with one extra entry added after the repository's surahs.
 */
package quran.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.Surah
import repository.QuranRepository

class SurahListViewModel(private val repository: QuranRepository) : ViewModel() {

    private val mutableSurahs = MutableLiveData<List<Surah>>()

    val surahs: LiveData<List<Surah>> = mutableSurahs

    init {
        loadSurahs()
    }

    private fun loadSurahs(): Job {
        return viewModelScope.launch {
            val surahs = mutableListOf<Surah>()
            surahs.addAll(repository.getSurahs())

            // extra entry that opens the hatim page
            val surahHatim = Surah()
            // Id 115 and page 605 match the hatim header and hatim page that QuranReadViewModel
            // builds.
            surahHatim.id = 115
            surahHatim.page = 605

            surahs.add(surahHatim)

            // setValue needs the main thread, which viewModelScope's dispatcher provides; the list
            // is published whole after the repository call returns.
            mutableSurahs.value = surahs
        }
    }

    companion object
}
