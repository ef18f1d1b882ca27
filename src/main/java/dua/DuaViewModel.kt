/*
 * Loads a random dua text into LiveData and re-emits it as a one-shot share event; loading starts
 * on creation and repeats on each refreshDua call.
 */
package dua

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dua.domain.DuaCategory
import dua.domain.DuaRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.prayer.notify.SingleLiveEvent
import app.prefs.AppPreferences

class DuaViewModel(
    private val duaRepository: DuaRepository,
    private val preferences: AppPreferences
) : ViewModel() {
    private val mutableDuaText: MutableLiveData<String> = MutableLiveData()
    val duaText: LiveData<String> = mutableDuaText
    private val mutableShareEvent: SingleLiveEvent<String> = SingleLiveEvent()
    val shareEvent: LiveData<String> = mutableShareEvent

    init {
        refreshDua()
    }

    /**
     * Russian is used only when Russian is on and Kazakh is off; every other setting, both off
     * included, gives Kazakh.
     */
    fun refreshDua(): Job {
        return viewModelScope.launch {
            mutableDuaText.value = duaRepository.getRandomDua(
                if (preferences.isShowRussian && !preferences.isShowKazakh) DuaCategory.RU
                else DuaCategory.KZ
            )
        }
    }

    /**
     * Sends null if called before the first load has finished.
     */
    fun republishDuaText() {
        mutableShareEvent.value = mutableDuaText.value
    }
}
