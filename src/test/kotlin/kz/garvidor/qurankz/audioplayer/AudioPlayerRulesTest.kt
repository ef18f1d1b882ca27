/*
 * Checks how playlists turn ayat ranges and single surahs into track URIs, titles and albums, then
 * drives ExoAudioPlayer against a local RecitationServer. The playlist tests only build objects
 * and compare fields. The player test sends one command at a time and waits after each with
 * idleUntil. idleUntil advances the Robolectric main looper in simulated time and also sleeps
 * briefly in real time, so the player's loading threads can make progress.
 */
package kz.garvidor.qurankz.audioplayer

import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.Duration
import model.AyatModel
import model.Surah
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import recitation.RecitationServer

@RunWith(AndroidJUnit4::class)
class AudioPlayerRulesTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun stop() = stopKoin()

    /**
     * Builds a bare Surah whose Arabic name comes from the id, so tests can tell the two names
     * apart: id 36 gives "ar36".
     */
    private fun surah(id: Long, ayatCount: Int, name: String) = Surah().also {
        it.id = id
        it.ayatCount = ayatCount
        it.nameKazakh = name
        it.nameArabic = "ar$id"
    }

    @Test
    fun rangePlaylistSpansSurahsAndTakesAyatZeroOutsideTheFirstSurah() {
        // A range from 2:285 to 3:2: the first surah gives 285 and 286, then the next surah starts
        // at ayat 0 before 1 and 2, five tracks in all.
        val playlist = SurahListPlaylist(
            listOf(surah(2, 286, "Бақара"), surah(3, 200, "Әли Имран")),
            AyatModel(surahId = 2, ayatNumber = 285), AyatModel(surahId = 3, ayatNumber = 2), "http://host/r/"
        )
        // Each URI is the source URL plus mp3/, then a three-digit surah and a three-digit ayat:
        // 3:0 becomes 003000.
        assertEquals(
            listOf("002285", "002286", "003000", "003001", "003002").map { "http://host/r/mp3/$it.mp3" },
            playlist.tracks.map { it.uri.toString() }
        )
        // The title is the ayat number with the -аят suffix, and the album is the surah's Kazakh
        // name.
        assertEquals(listOf("285-аят", "Бақара"), playlist.tracks[0].let { listOf(it.title, it.album) })
        // A range that starts in its own surah at ayat 1 gets no ayat 0, so 1:1 to 1:2 yields two
        // tracks.
        val fatiha = SurahListPlaylist(listOf(surah(1, 7, "Фатиха")), AyatModel(surahId = 1, ayatNumber = 1),
            AyatModel(surahId = 1, ayatNumber = 2), "http://host/r/")
        assertEquals(listOf("1-аят", "2-аят"), fatiha.tracks.map { it.title })
    }

    @Test
    fun singleTrackTitleIsTheNumberOrTheName() {
        // With the flag true the title is only the surah id; with false it is the id and the
        // Kazakh name, and the album is the Arabic name.
        assertEquals("36", SingleTrackPlaylist(surah(36, 83, "Ясин"), true, "http://host/036.mp3").tracks.single().title)
        val track = SingleTrackPlaylist(surah(36, 83, "Ясин"), false, "http://host/036.mp3").tracks.single()
        assertEquals(listOf("36 Ясин", "ar36", "http://host/036.mp3"), listOf(track.title, track.album, track.uri.toString()))
    }

    /**
     * Up to 600 rounds of 50 ms looper time, which is 30 simulated seconds, before failing with
     * the awaited condition's name.
     */
    private fun idleUntil(what: String, condition: () -> Boolean) {
        repeat(600) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        fail("no $what")
    }

    @Test
    fun exoPlayerMethodsDoWhatTheirNamesSay() {
        RecitationServer().use { server ->
            val player = ExoAudioPlayer(app)
            // %02d pads 1..3, giving 001001, 001002 and 001003: three ayat of surah 1.
            player.setPlaylist((1..3).map { Uri.parse("${server.address}/a/mp3/0010%02d.mp3".format(it)) })
            player.prepare()
            // Preparing alone must not start playback, even after half a second of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            assertFalse(player.isPlaying())
            player.play()
            idleUntil("playing") { player.isPlaying() }
            // Position counts tracks in the playlist: 0 on the first, 1 after one skip forward.
            assertEquals(0, player.getPosition())
            player.skipToNext()
            idleUntil("second track") { player.getPosition() == 1 }
            player.skipToPrevious()
            idleUntil("first track") { player.getPosition() == 0 }
            player.pause()
            idleUntil("paused") { !player.isPlaying() }
            player.play()
            idleUntil("playing again") { player.isPlaying() }
            player.stop()
            idleUntil("stopped") { !player.isPlaying() }
            player.release()
            // released, the cache folder is free for the next player
            ExoAudioPlayer(app).release()
        }
    }
}
