/*
 * Wraps one surah recording as a one-track playlist. Its title is the surah number, optionally
 * followed by the Kazakh name, and its album is the Arabic name.
 */
package kz.garvidor.qurankz.audioplayer

import android.net.Uri
import model.Surah

class SingleTrackPlaylist(surah: Surah, useNumber: Boolean, uri: String) : Playlist {

    override val tracks: List<Playlist.Track>

    init {
        val title = if (useNumber) {
            surah.id.toString()
        } else {
            "${surah.id} ${surah.nameKazakh}"
        }
        tracks = listOf(Playlist.Track(title, surah.nameArabic, Uri.parse(uri)))
    }
}
