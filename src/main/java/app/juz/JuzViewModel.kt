/*
 * Loads the juz list from QuranRepository once, in viewModelScope, when the view model is created,
 * and exposes it as read-only LiveData. Observers receive nothing until that load finishes.
 */
package app.juz

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import model.JuzModel
import repository.QuranRepository

class JuzViewModel(private val quranRepository: QuranRepository) : ViewModel() {

    private val mutableJuzes = MutableLiveData<List<JuzModel>>()
    private val juzes: LiveData<List<JuzModel>> = mutableJuzes

    init {
        loadJuzes()
    }

    private fun loadJuzes() = viewModelScope.launch {
        mutableJuzes.value = quranRepository.getJuzes()
    }

    fun getJuzes(): LiveData<List<JuzModel>> = juzes
}
