/*
 * Loads the three groups of tajwid rules, attaches to each rule the ayat named by its reference,
 * and exposes the groups as Compose state together with reader display settings. The constructor
 * starts three loads. The rules and the book lookup run as coroutines in viewModelScope, while the
 * settings are read at once. Play requests and the book-open request are not state but one-shot
 * events, sent through channels that the screen collects as flows. The book found during loading
 * is kept in a field and sent only when the user taps it.
 */
package belberex.presentation

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import books.BookRepository
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import model.AyatModel
import model.Book2
import app.prefs.AppPreferences
import app.prefs.FontManager
import repository.QuranRepository
import app.quran.compose.ReaderConfig
import rules.TajwidRulesFactory

class BelberexRulesViewModel(
    private val rulesFactory: TajwidRulesFactory,
    private val quranRepository: QuranRepository,
    private val booksRepository: BookRepository,
    private val preferences: AppPreferences
) : ViewModel() {

    // ── Single UI state object ────────────────────────────────────────────────
    private val _uiState = mutableStateOf(BelberexRulesViewState())
    val uiState: State<BelberexRulesViewState> = _uiState

    // ── Play action — null = dismiss, AyatModel = start playing ───────────────
    private val _playAyatAction = Channel<AyatModel?>()
    /**
     * The channel has default capacity, so each send suspends in its launched coroutine until a
     * collector takes the value, and each value reaches only one collector.
     */
    val playAyatFlow = _playAyatAction.receiveAsFlow()

    // ── Open belberex book ───────────────────────────────────────────────────────
    private val _openBelberexBook = Channel<Book2?>()
    val openBelberexBookFlow = _openBelberexBook.receiveAsFlow()

    private var belberexBook: Book2? = null

    // Reader display settings, combined from remote config and preferences
    private val _settingsState = mutableStateOf(ReaderConfig.DEFAULT)
    val settingsState: State<ReaderConfig> = _settingsState

    init {
        loadRuleWithExamples()
        loadBelberexBook()
        loadSettings()
    }

    // Replaces the current state with the reducer's result
    private fun setState(reducer: BelberexRulesViewState.() -> BelberexRulesViewState) {
        _uiState.value = reducer(_uiState.value)
    }

    private fun loadRuleWithExamples() {
        viewModelScope.launch {
            val rulesGroups = listOf(
                rulesFactory.firstGroupRules(),
                rulesFactory.secondGroupRules(),
                rulesFactory.thirdGroupRules()
            ).map { list ->
                list.map { rule ->
                    val parts = rule.reference.split(':')
                    // Only a reference with exactly two colon-separated parts gets an example, and
                    // both parts are passed to getAyat in order. For instance "2:255" calls
                    // getAyat(2, 255), while "2" or "2:255:1" leaves the rule unchanged.
                    if (parts.size == 2) {
                        val ayat = quranRepository.getAyat(parts[0].toInt(), parts[1].toInt())
                        rule.copy(example = ayat)
                    } else rule
                }
            }
            // State is set once, after the examples for every group have been fetched, so the
            // screen sees either the empty default or the complete list.
            setState { copy(rulesGroups = rulesGroups) }
        }
    }

    private fun loadBelberexBook() {
        viewModelScope.launch {
            // Takes only the first value the repository flow emits, so later changes to the book
            // list are not picked up.
            val books = booksRepository.getBooks().first()
            // Exact title match. Until this finishes, or if nothing matches, belberexBook stays
            // null.
            belberexBook = books?.find {
                it.title == "\u049a\u04b1\u0440\u0430\u043d \u043e\u049b\u044b\u043f \u04af\u0439\u0440\u0435\u043d\u0435\u0439\u0456\u043a!"
            }
        }
    }

    /**
     * Values are read once per call and not observed, so changes show only after another call.
     * Night mode and belberex need both the remote flag and the user preference.
     */
    fun loadSettings() {
        val isBelberexGlobalEnabled = FirebaseRemoteConfig.getInstance().getBoolean("belberex_enabled")
        val isNightModeGlobalEnabled = FirebaseRemoteConfig.getInstance().getBoolean("night_mode_enabled")
        val currentFont = FontManager.getTypeface()
        _settingsState.value = ReaderConfig(
            isNightMode = isNightModeGlobalEnabled && preferences.isNightMode,
            arabicTextSize = preferences.arabicFontSize,
            arabicTypeface = currentFont,
            isBelberexEnabled = isBelberexGlobalEnabled && preferences.isShowBelberex,
            isArabicEnabled = preferences.isShowArabic,
            isKazakhEnabled = preferences.isShowKazakh,
            isRussianEnabled = preferences.isShowRussian,
            isTranslitEnabled = preferences.isShowTranslit,
        )
    }

    fun dismissPlay() {
        viewModelScope.launch { _playAyatAction.send(null) }
    }

    fun playAyat(ayat: AyatModel) {
        viewModelScope.launch { _playAyatAction.send(ayat) }
    }

    fun onBelberexBookClick() {
        // Sends whatever belberexBook holds at tap time, so the collector receives null if the
        // lookup is unfinished or found no match.
        viewModelScope.launch { _openBelberexBook.send(belberexBook) }
    }
}
