/*
 * Expands an ayat range spanning several surahs into one track per ayat, each pointing at an mp3
 * under sourceUrl.
 */
package kz.garvidor.qurankz.audioplayer

import android.net.Uri
import model.AyatModel
import model.Surah

class SurahListPlaylist(surahList: List<Surah>, fromAyat: AyatModel, toAyat: AyatModel, sourceUrl: String) : Playlist {

    override val tracks: List<Playlist.Track>

    init {
        val list = mutableListOf<Playlist.Track>()
        surahList.forEachIndexed { index, surah ->
            val startAyat = when (index) {
                0 -> fromAyat.ayatNumber
                else -> 1
            }
            val endAyat = when (index) {
                surahList.size - 1 -> toAyat.ayatNumber
                else -> surah.ayatCount
            }
            // Outside surah 1 a range starting at ayat 1 also takes ayat 0
            IntRange(if (surah.id != 1L && startAyat == 1 && endAyat > 1) 0 else startAyat, endAyat).forEach {
                list.add(Playlist.Track("$it-аят", surah.nameKazakh, Uri.parse(buildAudioUrl(sourceUrl, surah.id.toInt(), it))))
            }
        }
        tracks = list
    }

    private fun buildAudioUrl(sourceUrl: String, surahNumber: Int, ayatNumber: Int): String {
        // sourceUrl is joined without a separator, so it needs a trailing slash. For example,
        // surah 2 ayat 5 gives sourceUrl + "mp3/002005.mp3".
        return String.format("$sourceUrl" + "mp3/%03d%03d.mp3", surahNumber, ayatNumber)
    }
}
