/*
 * Shows the rule screen in Compose, passing the rule code from the launching intent into the
 * navigation host. The activity turns view model events into audio commands and book dialogs. It
 * binds to AudioPlayerService between onStart and onStop. On connection it builds a
 * MediaControllerCompat from the binder's session token, and the playback helpers use that
 * controller. Until the controller exists, or after it fails to build, every playback request is
 * dropped by the null-safe calls.
 */
package kz.garvidor.qurankz.belberex.presentation

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.support.v4.media.session.MediaControllerCompat
import android.util.Log
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.lifecycle.lifecycleScope
import nl.BookFragment
import kz.garvidor.qurankz.activity.BaseActivity
import kz.garvidor.qurankz.audioplayer.AudioPlayerService
import model.AyatModel
import app.player.notification.SessionBinder
import org.koin.androidx.viewmodel.ext.android.getViewModel
import belberex.presentation.BelberexNavHost
import belberex.presentation.BelberexRulesViewModel
import kotlinx.coroutines.launch
import theme.AppTheme

class BelberexRulesActivity : BaseActivity() {
    private val logTag = "BelberexRulesActivity"
    private var playerService: AudioPlayerService? = null
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The cast throws ClassCastException if the bound service returns any other binder
            // type.
            val binder = service as SessionBinder
            try {
                mediaController = MediaControllerCompat(
                    this@BelberexRulesActivity, binder.getSessionToken()
                )
            } catch (e: RemoteException) {
                // Clearing the controller makes later prepare, play and stop calls no-ops instead
                // of failures.
                mediaController = null
                Log.e(logTag, e.localizedMessage, e)
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            playerService = null
        }
    }
    private var mediaController: MediaControllerCompat? = null
    /**
     * Read once on first use; null when the intent has no "belberexRule" extra.
     */
    private val ruleCode: String? by lazy { intent.getStringExtra("belberexRule") }

    // The range starts and ends at the same ayah, so only the selected ayah is played.
    private fun sendPrepareRange(ayat: AyatModel) {
        // The whole prepare step is skipped when no controller is connected.
        mediaController?.transportControls?.let { controls ->
            val bundle = Bundle()
            bundle.putInt("from_sura", ayat.surahId)
            bundle.putInt("from_ayat", ayat.ayatNumber)
            bundle.putInt("to_sura", ayat.surahId)
            bundle.putInt("to_ayat", ayat.ayatNumber)
            bundle.putString("source_url",
                "http://verses.quran.com/Alafasy/")
            controls.sendCustomAction(
                "prepare_ayat_range",
                bundle
            )
        }
        // Play is sent after the prepare action, so the service gets the range before the play
        // command.
        mediaController?.transportControls?.play()
    }

    private fun stopPlayback() {
        mediaController?.transportControls?.stop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = getViewModel<BelberexRulesViewModel>()
        setContent {
            val settings by viewModel.settingsState
            AppTheme(settings.isNightMode) {
                BelberexNavHost(
                    belberexRulesViewModel = viewModel,
                    belberexCode = ruleCode,
                    onDismissRequest = { finish() }
                )
            }
        }
        // A non-null selection plays that single ayah, and a null emission stops playback.
        // Collection runs in lifecycleScope for the activity's lifetime.
        lifecycleScope.launch {
            viewModel.playAyatFlow.collect { selection ->
                if (selection != null) {
                    sendPrepareRange(selection)
                } else {
                    stopPlayback()
                }
            }
        }
        lifecycleScope.launch {
            viewModel.openBelberexBookFlow.collect {
                if (it != null) {
                    // Each non-null emission opens a new dialog, and null emissions are ignored.
                    BookFragment.newInstance(it).show(supportFragmentManager, "Book dialog")
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val sessionIntent = Intent(this, AudioPlayerService::class.java)
        // BIND_AUTO_CREATE creates the service if needed. The connection callback arrives later,
        // so mediaController stays null until onServiceConnected runs.
        bindService(sessionIntent, serviceConnection, BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()
        // Balances the bindService call made in onStart.
        unbindService(serviceConnection)
    }
}
