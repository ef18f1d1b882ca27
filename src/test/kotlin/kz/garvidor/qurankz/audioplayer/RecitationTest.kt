package kz.garvidor.qurankz.audioplayer

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.session.MediaButtonReceiver
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kz.kokzhiek.qurankz.R
import recitation.RecitationServer

/** The recitation service as the reader drives it, against the stand-in recitation server. */
@RunWith(AndroidJUnit4::class)
@Config(shadows = [LinkedMediaSession::class, LinkedMediaController::class])
class RecitationTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = RecitationServer()
    private val service = Robolectric.buildService(AudioPlayerService::class.java)
    private lateinit var controller: MediaControllerCompat
    private val titles = LinkedMediaSession.titles.apply { clear() }

    @Before
    fun bind() {
        RecitationAddress.set(app, server.address)
        controller = service.create().get().mediaSession.controller
    }

    @After
    fun stop() {
        service.destroy()
        server.close()
        stopKoin()
    }

    private val state get() = controller.playbackState?.state

    /**
     * Robolectric's media controllers don't reach their session: commands go to the session's
     * callback, as the system hands them on.
     */
    private val callback
        get() = AudioPlayerService::class.java.getDeclaredField("sessionCallback")
            .apply { isAccessible = true }.get(service.get()) as MediaSessionCompat.Callback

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
        val extras = Bundle().apply {
            putInt("from_sura", surah)
            putInt("from_ayat", fromAyat)
            putInt("to_sura", surah)
            putInt("to_ayat", toAyat)
            putString("source_url", sourceUrl)
        }
        callback.onCustomAction("prepare_ayat_range", extras)
        callback.onPlay()
    }

    @Test
    fun playsTheAyatRangeInOrderFromTheServer() {
        playRange(1, 5, 7)
        idleUntil("playing") { state == PlaybackStateCompat.STATE_PLAYING }
        idleUntil("end of the range") { state == PlaybackStateCompat.STATE_STOPPED }
        assertEquals(listOf("5-аят", "6-аят", "7-аят"), titles)
        assertEquals(listOf("/Alafasy/mp3/001005.mp3", "/Alafasy/mp3/001006.mp3", "/Alafasy/mp3/001007.mp3"), server.served)
    }

    @Test
    fun commandWithoutSourceUrlPlaysNothing() {
        playRange(1, 1, 7, sourceUrl = null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(state)
        assertEquals(emptyList<String>(), server.served)
    }

    @Test
    fun controlsFromTheScreenTheNotificationAndTheHeadphones() {
        playRange(1, 1, 7)
        idleUntil("playing") { state == PlaybackStateCompat.STATE_PLAYING }
        callback.onPause()
        idleUntil("paused") { state == PlaybackStateCompat.STATE_PAUSED }
        val ayat = titles.last().substringBefore('-').toInt()
        callback.onSkipToNext()
        idleUntil("the next ayat") { titles.last() == "${ayat + 1}-аят" }
        callback.onSkipToPrevious()
        idleUntil("the previous ayat") { titles.last() == "$ayat-аят" }
        callback.onPlay()
        idleUntil("playing again") { state == PlaybackStateCompat.STATE_PLAYING }

        // the notification's play/pause button reaches the service through the media-button receiver
        val notification = shadowOf(service.get()).lastForegroundNotification
        assertEquals(app.getString(R.string.notification_pause), notification.actions[1].title)
        MediaButtonReceiver().onReceive(app, shadowOf(notification.actions[1].actionIntent).savedIntent)
        val command = generateSequence { shadowOf(app).nextStartedService }.last()
        assertEquals(AudioPlayerService::class.java.name, command.component?.className)
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, command.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)?.keyCode)

        app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        idleUntil("paused by unplugged headphones") { state == PlaybackStateCompat.STATE_PAUSED }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertEquals(app.getString(R.string.notification_play), notifications.getNotification(404).actions[1].title)

        callback.onStop()
        idleUntil("stopped") { state == PlaybackStateCompat.STATE_STOPPED }
    }
}
