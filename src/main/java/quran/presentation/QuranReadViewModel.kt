/*
 * Builds the per-page ayat lists for the Quran reader and its display settings, both held in
 * Compose state. loadPages fetches missing pages in a coroutine, puts a surah header before each
 * first ayat, and serves a hatim header plus the hatim ayats for page 605. It merges the result
 * into the cached map and then finds the ayat on the current page that matches the position given
 * to setLastPosition. Settings are read once at construction and again on each loadSettings call.
 */
package quran.presentation

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.AppPreferences
import app.prefs.FontManager
import app.quran.compose.QuranReadScreenState
import app.quran.compose.ReaderConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.AyatModel
import model.Bookmark
import model.Surah
import repository.BookmarksRepository
import repository.QuranRepository

class QuranReadViewModel(
    private val quranRepository: QuranRepository,
    private val bookmarksRepository: BookmarksRepository,
    private val preferences: AppPreferences
) : ViewModel() {

    /**
     * Maps a page number to its display list, headers included; it starts empty and only gains
     * pages.
     */
    private val pageAyatsState = mutableStateOf(QuranReadScreenState(emptyMap()))
    val ayatsState: State<QuranReadScreenState> = pageAyatsState

    private val settingsState = mutableStateOf(ReaderConfig.DEFAULT)
    val settingsStateReadOnly: State<ReaderConfig> = settingsState

    val pageNumberState = mutableStateOf(0)

    /**
     * Index into the current page's list, not an ayat number; -1 means nothing is selected.
     */
    val selectedAyatState = mutableStateOf(-1)

    val belberexEnabled = mutableStateOf(false)

    val nightModeEnabled = mutableStateOf(false)

    /**
     * Set by setLastPosition; surah -1 means no position, and ayat -1 targets the surah header.
     */
    private var lastSurah = -1
    private var lastAyat = -1

    init {
        loadSettings()
    }

    /**
     * Scans the whole page and keeps the last match. For example, with the list [surah 2 header,
     * 2:1, 2:2], surah 2 and ayat 2 give 2, and ayat -1 gives 0. A page that is not loaded resets
     * the selection to -1.
     */
    private fun findAyatIndex(page: Int, surah: Int, ayatNumber: Int) {
        var selected = -1
        // Returns before the write below, so surah -1 leaves the previous selection unchanged.
        if (surah == -1) return

        val pageAyats = ayatsState.value.ayats[page]

        if (pageAyats != null) {
            for (i in pageAyats.indices) {
                val ayat = pageAyats[i]
                if ((ayatNumber == -1 && surah == ayat.surahId && ayat.ayatNumber == -1) ||
                    (ayatNumber != -1 && surah == ayat.surahId && ayatNumber == ayat.ayatNumber)
                ) {
                    selected = i
                }
            }
        }

        selectedAyatState.value = selected
    }

    fun savePageNumber() {
        preferences.lastReadQuranPage = pageNumberState.value
    }

    fun setLastPosition(surah: Int, ayat: Int) {
        lastSurah = surah
        lastAyat = ayat
    }

    /**
     * Page, surah and ayat number are copied from the model, so a header passed here is stored
     * with ayat -1.
     */
    fun addBookmark(ayat: AyatModel, note: String? = null): Job {
        return viewModelScope.launch {
            bookmarksRepository.insert(Bookmark(ayat.page, ayat.surahId, ayat.ayatNumber, note))
        }
    }

    /**
     * Headers carry ayatNumber -1, which findAyatIndex matches on; the !! throws if the surah has
     * no Arabic name.
     */
    private fun toAyat(surah: Surah): AyatModel {
        return AyatModel(
            surahId = surah.id.toInt(),
            ayatNumber = -1,
            text = surah.nameArabic!!,
            textKazakh = surah.nameKazakh
        )
    }

    companion object

    /**
     * The hatim header uses surah id 115 with ayat -1, the same marker as surah headers, so
     * findAyatIndex can select it.
     */
    private suspend fun getHatimPage(): List<AyatModel> {
        val splitAyats = mutableListOf<AyatModel>()

        // hatim header
        splitAyats.add(AyatModel(surahId = 115, ayatNumber = -1))
        splitAyats += quranRepository.getHatimAyats()

        return splitAyats
    }

    private suspend fun getPageAyats(page: Int): List<AyatModel> {
        // the last page holds the hatim
        if (page == 605) return getHatimPage()

        val splitAyats = mutableListOf<AyatModel>()
        val ayats = quranRepository.getPageAyats(page, true)

        for (ayat in ayats) {
            // a surah header goes before its first ayat
            if (ayat.ayatNumber == 1) {
                // One lookup for each surah that begins on this page; a page that starts mid-surah
                // gets no header.
                val surah = quranRepository.getSurah(ayat.surahId.toLong())
                splitAyats.add(toAyat(surah))
            }

            splitAyats.add(ayat)
        }

        return splitAyats
    }

    fun loadPages(vararg pages: Int): Job {
        return viewModelScope.launch {
            // The snapshot is taken at launch, and the suspending loads below let another
            // loadPages call finish in the meantime.
            val currentAyats = ayatsState.value.ayats
            val ayats = currentAyats.toMutableMap()

            var hasChange = false

            // Keeps pages 0 to 605 only, so loadPages(604, 605, 606) loads 604 and 605.
            val validPages = pages.filter { it >= 0 && it < 606 }

            for (page in validPages) {
                // A page repeated in the arguments is fetched once, because the first pass puts it
                // in the map.
                if (ayats.containsKey(page)) continue

                ayats[page] = getPageAyats(page)
                hasChange = true
            }

            // State is replaced only when something new is loaded, so a repeat call causes no
            // update. Pages that an overlapping call loaded meanwhile are kept.
            if (hasChange) {
                // When two calls fetched the same page, this call's list wins, because the
                // right-hand map of + overrides shared keys.
                pageAyatsState.value = ayatsState.value.copy(ayats = ayatsState.value.ayats + ayats)
                // Runs after the state write because findAyatIndex reads ayatsState;
                // pageNumberState must already hold the page to match.
                findAyatIndex(pageNumberState.value, lastSurah, lastAyat)
            }
        }
    }

    /**
     * Remote config booleans are whatever the Firebase instance holds now, and false for a key
     * that has no value.
     */
    fun loadSettings() {
        // Belberex and night mode need both the remote flag and the user's preference.
        val belberex = FirebaseRemoteConfig.getInstance().getBoolean("belberex_enabled")
        val nightMode = FirebaseRemoteConfig.getInstance().getBoolean("night_mode_enabled") && preferences.isNightMode
        val arabicSize = preferences.arabicFontSize
        val arabicFont = FontManager.getTypeface()
        val showArabic = preferences.isShowArabic
        val showKazakh = preferences.isShowKazakh
        val showRussian = preferences.isShowRussian
        val showTransliteration = preferences.isShowTranslit
        val showBelberex = belberex && preferences.isShowBelberex

        // The whole config is replaced at once, so observers see one update per call.
        settingsState.value = ReaderConfig(
            isNightMode = nightMode,
            arabicTextSize = arabicSize,
            arabicTypeface = arabicFont,
            isArabicEnabled = showArabic,
            isKazakhEnabled = showKazakh,
            isRussianEnabled = showRussian,
            isTranslitEnabled = showTransliteration,
            isBelberexEnabled = showBelberex
        )
    }
}
