/*
 * Opens the reader at the page, surah and ayat from its intent, then draws QuranReadScreen with
 * the ayat options dialog. Playback goes through a MediaControllerCompat built from the session
 * token of the bound AudioPlayerService. The service is bound in onStart and unbound in onStop,
 * and every play or transport call is skipped while the controller is null. Play actions are sent
 * as custom actions with a Bundle holding either an ayat range or a file URL, and isPlaying
 * mirrors the session state for the player bar.
 */
package kz.garvidor.qurankz.quran.presentation

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.activity.compose.setContent
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.player.notification.SessionBinder
import app.prefs.AppPreferences
import app.prefs.FontManager
import app.quran.compose.QuranReadScreen
import app.quran.compose.ayatOptionsDialog
import com.google.accompanist.pager.ExperimentalPagerApi
import kotlinx.coroutines.launch
import kz.garvidor.qurankz.activity.BaseActivity
import kz.garvidor.qurankz.activity.QuranSettingsActivity
import kz.garvidor.qurankz.activity.SuraDetailsActivity
import kz.garvidor.qurankz.audioplayer.AudioPlayerService
import kz.garvidor.qurankz.belberex.presentation.BelberexRulesActivity
import model.AyatModel
import model.Bookmark
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import quran.presentation.PlayerControls
import quran.presentation.QuranReadViewModel
import repository.QuranRepository
import theme.AppTheme

/**
 * The Quran reader: the pages of QuranReadScreen, opened at a page and, when given, a surah and ayat
 * to select. It saves the page read last, and hands the play actions to AudioPlayerService.
 */
class QuranReadActivity : BaseActivity() {

    companion object {
        /**
         * The caller reads this extra, which holds RESULT_BOOKMARKS_CHANGED once a bookmark has
         * been added.
         */
        const val EXTRA_RESULT = "result"
        const val RESULT_BOOKMARKS_CHANGED = 1
        private const val EXTRA_PAGE = "page"
        private const val EXTRA_SURAH = "surah"
        private const val EXTRA_AYAH = "ayah"
        private const val REQUEST_SETTINGS = 1
        private const val RECITATION_URL = "http://verses.quran.com/Alafasy/"
        /**
         * playKazakh adds a three-digit file name to this base, numbered by surah or by page.
         */
        private const val KAZAKH_RECITATION_URL = "http://verses.quran.com/Kazakh/"

        /**
         * A surah and ayah of -1 mean there is no ayat to select, and createIntent passes exactly
         * those.
         */
        fun newIntent(context: Context, page: Int, surah: Int, ayah: Int): Intent =
            Intent(context, QuranReadActivity::class.java)
                .putExtra(EXTRA_PAGE, page)
                .putExtra(EXTRA_SURAH, surah)
                .putExtra(EXTRA_AYAH, ayah)

        fun createIntent(context: Context, page: Int): Intent = newIntent(context, page, -1, -1)

        /**
         * The bookmark's page, surah id and ayat number become the page to open and the ayat to
         * select.
         */
        fun newIntent(context: Context, bookmark: Bookmark): Intent =
            newIntent(context, bookmark.page, bookmark.surahId, bookmark.ayatNumber)
    }

    private val viewModel by viewModel<QuranReadViewModel>()
    private val quranRepository by inject<QuranRepository>()

    private var mediaController: MediaControllerCompat? = null
    /**
     * This is Compose state, so the player bar recomposes when playback starts or stops.
     */
    private val isPlaying = mutableStateOf(false)

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // Any state other than playing, including a null state, shows as not playing.
            isPlaying.value = state?.state == PlaybackStateCompat.STATE_PLAYING
        }
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The service's binder must be a SessionBinder. Its session token builds the
            // controller, which then reports each playback change to controllerCallback.
            mediaController = MediaControllerCompat(this@QuranReadActivity, (service as SessionBinder).getSessionToken())
                .apply { registerCallback(controllerCallback) }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Until the next connection, every transport and play call is skipped.
            mediaController = null
        }
    }

    /**
     * Each button maps to one transport control, and a tap is ignored while there is no
     * controller.
     */
    private val playerControls = object : PlayerControls {
        override fun onPreviousClicked() {
            mediaController?.transportControls?.skipToPrevious()
        }

        override fun onPauseClicked() {
            mediaController?.transportControls?.pause()
        }

        override fun onPlayClicked() {
            mediaController?.transportControls?.play()
        }

        override fun onNextClicked() {
            mediaController?.transportControls?.skipToNext()
        }
    }

    /**
     * Sends the two ends of a range to the service with the Alafasy base URL. playAyat passes the
     * same ayat as both ends.
     */
    private fun playRange(fromSurah: Int, fromAyat: Int, toSurah: Int, toAyat: Int) {
        val bundle = Bundle()
        bundle.putInt("from_sura", fromSurah)
        bundle.putInt("from_ayat", fromAyat)
        bundle.putInt("to_sura", toSurah)
        bundle.putInt("to_ayat", toAyat)
        bundle.putString("source_url", RECITATION_URL)
        mediaController?.transportControls?.sendCustomAction("prepare_ayat_range", bundle)
    }

    private fun playKazakh(ayat: AyatModel, isPage: Boolean) {
        val bundle = Bundle()
        bundle.putLong("surah_id", ayat.surahId.toLong())
        bundle.putBoolean("is_page", isPage)
        // Example: surah 2 gives "002.mp3", and with isPage set, page 12 gives "012.mp3". Numbers
        // of more than three digits print in full.
        bundle.putString("source_url", KAZAKH_RECITATION_URL + String.format("%03d.mp3", if (isPage) ayat.page else ayat.surahId))
        mediaController?.transportControls?.sendCustomAction("prepare_kaz_audio_from_url", bundle)
    }

    private fun playSurah(ayat: AyatModel) {
        lifecycleScope.launch {
            // The surah's ayat count from the repository sets the last ayat of the range. The
            // launch is tied to the activity's lifecycle.
            val surah = quranRepository.getSurah(ayat.surahId.toLong())
            playRange(ayat.surahId, 1, ayat.surahId, surah.ayatCount)
        }
    }

    private fun playPage(ayat: AyatModel) {
        // Only the ayats already loaded for the page are used, minus entries with ayatNumber -1. A
        // page not yet loaded gives an empty list, and nothing is sent.
        val ayats = viewModel.ayatsState.value.ayats[ayat.page].orEmpty().filter { it.ayatNumber != -1 }
        if (ayats.isEmpty()) return
        // The range may cross surahs, running from the first ayat's surah to the last one's.
        playRange(ayats.first().surahId, ayats.first().ayatNumber, ayats.last().surahId, ayats.last().ayatNumber)
    }

    private fun openBelberexRules(rule: String?) {
        // The More button passes null here, and a tap on a rule passes that rule's code.
        startActivity(Intent(this, BelberexRulesActivity::class.java).putExtra("belberexRule", rule))
    }

    @OptIn(ExperimentalMaterialApi::class, ExperimentalPagerApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The chosen font is loaded before setContent, ahead of the first composition.
        FontManager.loadTypeface(this, AppPreferences.getInstance(this).font)
        // Page 1 is used when the intent has no page.
        val page = intent.getIntExtra(EXTRA_PAGE, 1)
        viewModel.pageNumberState.value = page
        // A -1 from createIntent or from a missing extra passes through unchanged.
        viewModel.setLastPosition(intent.getIntExtra(EXTRA_SURAH, -1), intent.getIntExtra(EXTRA_AYAH, -1))

        setContent {
            val settings by viewModel.settingsStateReadOnly
            val screenState by viewModel.ayatsState
            val selectedAyat by viewModel.selectedAyatState
            val dialogState = remember { mutableStateOf<AyatModel?>(null) }
            val coroutineScope = rememberCoroutineScope()
            // The player bar stays hidden until recitation starts from the ayat options.
            val bottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed)
            // Every play action in the dialog calls this after sending its request, which expands
            // the collapsed player sheet.
            val showPlayer = { coroutineScope.launch { bottomSheetState.expand() } }
            AppTheme(settings.isNightMode) {
                // onPageChanged loads the new page with its neighbours (it - 1, it, it + 1) and
                // then saves it as the page read last. onSettingsClicked expects its answer in
                // onActivityResult under REQUEST_SETTINGS.
                QuranReadScreen(
                    coroutineScope = coroutineScope,
                    screenState = screenState,
                    readerConfig = settings,
                    bottomSheetState = bottomSheetState,
                    pageState = viewModel.pageNumberState,
                    onNavIconPressed = { finish() },
                    onAyatItemClicked = { dialogState.value = it },
                    onHeaderItemClicked = {
                        startActivity(Intent(this, SuraDetailsActivity::class.java).putExtra("sura_id", it.surahId))
                    },
                    onPageChanged = {
                        viewModel.loadPages(it - 1, it, it + 1)
                        viewModel.savePageNumber()
                    },
                    onSettingsClicked = {
                        startActivityForResult(Intent(this, QuranSettingsActivity::class.java), REQUEST_SETTINGS)
                    },
                    onPlayerCloseClicked = { mediaController?.transportControls?.stop() },
                    playerControls = playerControls,
                    isPlaying = isPlaying.value,
                    onBelberexRuleClick = { openBelberexRules(it.code) },
                    onBelberexMoreClick = { openBelberexRules(null) },
                    selectedAyatId = selectedAyat,
                )
                // Adding a bookmark also sets the activity result for the caller. The whole-book
                // range runs from 1:1 to 114:6, the last ayat of the last surah.
                ayatOptionsDialog(
                    dialogState = dialogState,
                    onAddBookmarkClicked = {
                        viewModel.addBookmark(it)
                        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_RESULT, RESULT_BOOKMARKS_CHANGED))
                    },
                    onPlayAyatClicked = { playRange(it.surahId, it.ayatNumber, it.surahId, it.ayatNumber); showPlayer() },
                    onPlaySurahClicked = { playSurah(it); showPlayer() },
                    onPlayPageClicked = { playPage(it); showPlayer() },
                    onQazPlaySurahClicked = { playKazakh(it, false); showPlayer() },
                    onQazPlayPageClicked = { playKazakh(it, true); showPlayer() },
                    onPlayWholeBookClicked = { playRange(1, 1, 114, 6); showPlayer() },
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Binding in onStart and unbinding in onStop keep the controller only while the activity
        // is visible, and BIND_AUTO_CREATE creates the service when it is not running.
        bindService(Intent(this, AudioPlayerService::class.java), serviceConnection, BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()
        // The callback is removed before unbinding. mediaController itself is not cleared here,
        // and the next connection replaces it.
        mediaController?.unregisterCallback(controllerCallback)
        unbindService(serviceConnection)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reader settings are reloaded only when the settings screen ends with RESULT_OK.
        if (requestCode == REQUEST_SETTINGS && resultCode == Activity.RESULT_OK) {
            viewModel.loadSettings()
        }
    }
}
