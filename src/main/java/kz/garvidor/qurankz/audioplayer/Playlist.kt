/*
 * Lists tracks to play, each with a title, an optional album and a URI.
 */
package kz.garvidor.qurankz.audioplayer

import android.net.Uri

interface Playlist {
    val tracks: List<Track>

    data class Track(val title: String, val album: String?, val uri: Uri)
}
