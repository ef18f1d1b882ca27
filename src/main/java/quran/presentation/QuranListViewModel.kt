/*
 * Holds a list of ayats in mutable LiveData and shares that same object through a read-only
 * LiveData reference.
 */
package quran.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import model.AyatModel
import repository.QuranRepository

class QuranListViewModel(private val repository: QuranRepository) : ViewModel() {

    private val mutableAyats = MutableLiveData<List<AyatModel>>()

    private val ayats: LiveData<List<AyatModel>> = mutableAyats

}
