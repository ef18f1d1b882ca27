/*
 * Drives AudioPlayerService end to end through a MediaControllerCompat on the session token of a
 * service built by Robolectric, with RecitationAddress pointing at a local RecitationServer. The
 * linked shadows in @Config carry transport controls to the session callback and collect published
 * titles. server.served lists the requested paths in order. Each test sends commands, then waits
 * with idleUntil on playback state or titles. Teardown destroys the service, closes the server and
 * stops Koin, so every test starts with a fresh service and DI context.
 */
package kz.garvidor.qurankz.audioplayer

import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.media.session.MediaButtonReceiver
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kz.garvidor.qurankz.quran.presentation.QuranReadActivity
import kz.kokzhiek.qurankz.R
import recitation.RecitationServer

/** The recitation service as the reader drives it, against the stand-in recitation server. */
@RunWith(AndroidJUnit4::class)
@Config(shadows = [LinkedMediaSession::class, LinkedMediaController::class, LinkedTransportControls::class])
class RecitationTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Started as the test object is built, so its address is ready when bind runs.
     */
    private val server = RecitationServer()
    /**
     * Only a controller here; the service is created in bind and destroyed in stop.
     */
    private val service = Robolectric.buildService(AudioPlayerService::class.java)
    private lateinit var controller: MediaControllerCompat
    /**
     * The list lives in LinkedMediaSession's companion; clearing it as each test object is built
     * keeps titles from earlier tests out.
     */
    private val titles = LinkedMediaSession.titles.apply { clear() }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun bind() {
        RecitationAddress.set(app, server.address)
        // The token is read after create(), so the controller attaches to the session of the
        // created service.
        controller = MediaControllerCompat(app, service.create().get().mediaSession.sessionToken)
    }

    @After
    fun stop() {
        service.destroy()
        server.close()
        stopKoin()
    }

    /**
     * Null until the session publishes any playback state, which the no-source test relies on.
     */
    private val state get() = controller.playbackState?.state
    private val controls get() = controller.transportControls
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * Like the player test's wait but in 10 ms looper steps; the failure message adds state,
     * titles and served paths.
     */
    private fun idleUntil(what: String, condition: () -> Boolean) {
        repeat(600) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        fail("no $what; state $state, titles $titles, served ${server.served}")
    }

    /** The reader's "play ayat range" command. */
    private fun playRange(surah: Int, fromAyat: Int, toAyat: Int, sourceUrl: String? = "http://verses.quran.com/Alafasy/") {
        // The range stays within one surah: from and to share the surah number.
        val extras = Bundle().apply {
            putInt("from_sura", surah)
            putInt("from_ayat", fromAyat)
            putInt("to_sura", surah)
            putInt("to_ayat", toAyat)
            putString("source_url", sourceUrl)
        }
        // The custom action only prepares the range; playback starts with the separate play
        // command.
        controls.sendCustomAction("prepare_ayat_range", extras)
        controls.play()
    }

    @Test
    fun readerPlaysTheChosenAyat() {
        // Binding is wired by hand: the binder from onBind is registered so the activity's
        // bindService reaches this service.
        val binder = service.get().onBind(Intent(app, AudioPlayerService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AudioPlayerService::class.java), binder)
        ActivityScenario.launch<QuranReadActivity>(QuranReadActivity.newIntent(app, 1, 1, -1)).use {
            // Waits up to 20 s for the marker of ayat 1:2, then selects it and taps the play-ayat
            // action.
            compose.waitUntil(20_000) { compose.onAllNodesWithText("1:2").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("1:2").performClick()
            compose.onNodeWithText(app.getString(R.string.activity_quran_read_play_ayat)).performClick()
            // A one-ayat range ends in STOPPED after its track, so STOPPED marks completion:
            // exactly one title and one request are expected.
            idleUntil("the ayat") { state == PlaybackStateCompat.STATE_STOPPED }
            assertEquals(listOf("2-аят"), titles)
            assertEquals(listOf("/Alafasy/mp3/001002.mp3"), server.served)
        }
    }

    @Test
    fun playsTheAyatRangeInOrderFromTheServer() {
        // Waiting for PLAYING first means the STOPPED that follows can only come from the range
        // running out.
        playRange(1, 5, 7)
        idleUntil("playing") { state == PlaybackStateCompat.STATE_PLAYING }
        idleUntil("end of the range") { state == PlaybackStateCompat.STATE_STOPPED }
        assertEquals(listOf("5-аят", "6-аят", "7-аят"), titles)
        // Requests reach the local server but keep the source URL's path plus mp3/ and the surah
        // and ayat digits: 1:5 becomes /Alafasy/mp3/001005.mp3.
        assertEquals(listOf("/Alafasy/mp3/001005.mp3", "/Alafasy/mp3/001006.mp3", "/Alafasy/mp3/001007.mp3"), server.served)
    }

    @Test
    fun commandWithoutSourceUrlPlaysNothing() {
        // Without source_url nothing is prepared: after two seconds there is still no playback
        // state and no request.
        playRange(1, 1, 7, sourceUrl = null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(state)
        assertEquals(emptyList<String>(), server.served)
    }

    @Test
    fun playKeyBeforeAnyRecitationStopsTheServiceItStarted() {
        // A play key with nothing prepared, sent as a media-button broadcast. MediaButtonReceiver
        // turns it into a service start, which Robolectric only records, so the intent is passed
        // to onStartCommand by hand.
        val play = Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY))
        MediaButtonReceiver().onReceive(app, play)
        service.get().onStartCommand(shadowOf(app).nextStartedService, 0, 1)
        // With nothing to play, the service reports STOPPED and stops itself.
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun playAfterAPermanentFocusLossAsksForFocusAgainAndStopsWhenDenied() {
        // Surah 2's 286 ayat keep playback going for the whole test.
        playRange(2, 1, 286)
        idleUntil("playing") { state == PlaybackStateCompat.STATE_PLAYING }
        val audio = shadowOf(app.getSystemService(AudioManager::class.java))
        // The next focus request will be refused. A permanent loss is then sent to the listener of
        // the request the service made when playback started.
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED)
        audio.lastAudioFocusRequest.audioFocusRequest.onAudioFocusChangeListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        idleUntil("paused by the focus loss") { state == PlaybackStateCompat.STATE_PAUSED }
        // Play after the loss asks for focus again. When that is denied the service goes straight
        // to STOPPED and stops itself, checked at once with no idling.
        controls.play()
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun controlsFromTheScreenTheNotificationAndTheHeadphones() {
        playRange(2, 1, 286)
        idleUntil("playing") { state == PlaybackStateCompat.STATE_PLAYING }
        controls.pause()
        idleUntil("paused") { state == PlaybackStateCompat.STATE_PAUSED }
        // Titles read "N-аят", so the text before the hyphen is the current ayat; next then
        // previous must come back to it.
        val ayat = titles.last().substringBefore('-').toInt()
        controls.skipToNext()
        idleUntil("the next ayat") { titles.last() == "${ayat + 1}-аят" }
        controls.skipToPrevious()
        idleUntil("the previous ayat") { titles.last() == "$ayat-аят" }
        controls.play()
        idleUntil("playing again") { state == PlaybackStateCompat.STATE_PLAYING }

        // the notification's pause button, through the media-button receiver and the service
        val pause = shadowOf(service.get()).lastForegroundNotification.actions[1]
        // Action index 1 of the foreground notification is the play/pause toggle, whose title
        // follows the state.
        assertEquals(app.getString(R.string.notification_pause), pause.title)
        // Replays the action's saved intent through MediaButtonReceiver, as a tap on the
        // notification would.
        MediaButtonReceiver().onReceive(app, shadowOf(pause.actionIntent).savedIntent)
        // generateSequence drains Robolectric's queue of started services, and only the most
        // recent intent is delivered.
        service.get().onStartCommand(generateSequence { shadowOf(app).nextStartedService }.last(), 0, 1)
        idleUntil("paused from the notification") { state == PlaybackStateCompat.STATE_PAUSED }
        // Once paused, the same button of the notification posted under id 404 reads play.
        assertEquals(app.getString(R.string.notification_play), notifications.getNotification(404).actions[1].title)

        controls.play()
        idleUntil("playing again") { state == PlaybackStateCompat.STATE_PLAYING }
        // The system sends ACTION_AUDIO_BECOMING_NOISY when headphones are unplugged; the service
        // must pause on it.
        app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        idleUntil("paused by unplugged headphones") { state == PlaybackStateCompat.STATE_PAUSED }

        controls.stop()
        idleUntil("stopped") { state == PlaybackStateCompat.STATE_STOPPED }
    }
}
