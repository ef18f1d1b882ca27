/*
 * Loads reader display settings and grouped torsario lines for a screen and keeps the selected
 * page. Settings are read synchronously in init before records are fetched in viewModelScope. The
 * selected page comes from preferences at construction and is written back only by
 * saveSelectedIndex.
 */
package miriro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.AppPreferences
import app.prefs.FontManager
import app.quran.compose.ReaderConfig
import app.quran.model.ChapterLine
import app.torsario.model.TorsarioScreenState
import torsario.TorsarioRepository
import kotlinx.coroutines.launch

class TorsarioViewModel(
    private val torsarioRepository: TorsarioRepository,
    private val preferences: AppPreferences
) : ViewModel() {

    private val _torsarioList = mutableStateOf(TorsarioScreenState(emptyMap()))
    val torsarioList: State<TorsarioScreenState> = _torsarioList

    private val _settings = mutableStateOf(ReaderConfig.getDefault())
    val settings: State<ReaderConfig> = _settings

    private val _selectedIndex = mutableStateOf(preferences.lastReadTorsarioPage)
    /**
     * Exposed as MutableState, so the UI can change the selection directly without going through
     * setSelectedIndex.
     */
    val selectedIndex: MutableState<Int> = _selectedIndex

    init {
        loadSettings()
        getAllTorsario()
    }

    private fun getAllTorsario() {
        viewModelScope.launch {
            val torsarioRecords = torsarioRepository.getAll()
            val map = mutableMapOf<Int, MutableList<ChapterLine>>()

            // Groups records by zero-based chapter, keeping repository order inside each group; a
            // record with chapter 1 goes under key 0.
            for (record in torsarioRecords) {
                val fasl = record.chapter - 1  // номер главы, начиная с 0
                map.getOrPut(fasl) { mutableListOf() }.add(record)
            }

            // The state is replaced once, after every record is grouped, so observers never see a
            // partial map.
            _torsarioList.value = TorsarioScreenState(map)
        }
    }

    fun setSelectedIndex(index: Int) {
        _selectedIndex.value = index
    }

    fun loadSettings() {
        // Загружаем настройки из preferences
        val arabicFontSize = preferences.arabicFontSize
        val arabicTypeface = FontManager.getTypeface()
        val showArabic = preferences.isShowTorsarioArabic
        val showKazakh = preferences.isShowTorsarioKazakh
        val showRussian = preferences.isShowTorsarioRussian
        val showTranslit = preferences.isShowTorsarioTranslit

        // Rebuilt from the current preferences on each call, with isBelberexEnabled always false
        // here.
        _settings.value = ReaderConfig(
            arabicTextSize = arabicFontSize,
            arabicTypeface = arabicTypeface,
            isArabicEnabled = showArabic,
            isKazakhEnabled = showKazakh,
            isRussianEnabled = showRussian,
            isTranslitEnabled = showTranslit,
            isBelberexEnabled = false
        )
    }

    /**
     * Must be called for the selection to persist; setSelectedIndex alone only changes in-memory
     * state.
     */
    fun saveSelectedIndex() {
        // Сохраняем текущий выбранный индекс в preferences
        preferences.lastReadTorsarioPage = selectedIndex.value
    }
}
