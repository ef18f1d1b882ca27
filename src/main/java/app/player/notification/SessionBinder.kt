/*
 * A Binder that gives its holder the token of the AudioPlayerService's media session, read from
 * the service at each call.
 */
package app.player.notification

import android.os.Binder
import android.support.v4.media.session.MediaSessionCompat
import kz.garvidor.qurankz.audioplayer.AudioPlayerService

internal class SessionBinder(private val service: AudioPlayerService) : Binder() {

    fun getSessionToken(): MediaSessionCompat.Token = service.mediaSession.sessionToken
}
