/*
 * Forwards reader actions on ayats to the audio player controller. Most methods pass straight
 * through; stopPlayback, pauseAndRefresh and stopAudioAndRefresh also tell the read view to
 * repaint so the ayats on screen match the new player state.
 */
package quran.presentation

import model.AyatModel

internal class AudioControls(
    private val quranReadView: QuranReadView,
    private val audioPlayerController: AudioPlayerController,
    private val pageIndex: Int,
    private val surahIndex: Int,
    private val ayahIndex: Int
) {
    /**
     * Stopping also clears the audio highlight in the view.
     */
    fun stopPlayback() {
        audioPlayerController.stop()
        quranReadView.clearAudioHighlight()
    }

    fun playNext() {
        audioPlayerController.next()
    }

    fun pauseAndRefresh() {
        audioPlayerController.pause()
        quranReadView.refreshAyats()
    }

    fun playAyat(ayat: AyatModel) {
        audioPlayerController.play(ayat)
    }

    /**
     * Unlike stopPlayback, this releases the player and then redraws the ayats instead of clearing
     * the highlight.
     */
    fun stopAudioAndRefresh() {
        audioPlayerController.release()
        quranReadView.redrawAyats()
    }

    fun repeatAyat(ayat: AyatModel) {
        audioPlayerController.repeat(ayat)
    }

    fun selectAyat(ayat: AyatModel) {
        audioPlayerController.select(ayat)
    }

    fun highlightAyat(ayat: AyatModel) {
        audioPlayerController.highlight(ayat)
    }

    fun translateAyat(ayat: AyatModel) {
        audioPlayerController.translate(ayat)
    }

    fun shareAyat(ayat: AyatModel) {
        audioPlayerController.share(ayat)
    }

    fun playPrevious() {
        audioPlayerController.previous()
    }
}
