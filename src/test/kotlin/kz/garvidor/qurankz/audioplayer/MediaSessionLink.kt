package kz.garvidor.qurankz.audioplayer

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession

/**
 * Robolectric has no system media-session service, so a MediaController never sees what its
 * session publishes. These shadows hand a session's metadata to the controllers of its token, and
 * keep the titles it published, in order.
 */
@Implements(MediaSession::class)
class LinkedMediaSession : ShadowMediaSession() {
    @RealObject
    private lateinit var session: MediaSession

    @Implementation
    protected fun setMetadata(metadata: MediaMetadata?) {
        published[session.sessionToken] = metadata
        metadata?.getString(MediaMetadata.METADATA_KEY_TITLE)?.let { if (titles.lastOrNull() != it) titles += it }
    }

    companion object {
        val published = mutableMapOf<MediaSession.Token, MediaMetadata?>()
        val titles = mutableListOf<String>()
    }
}

@Implements(MediaController::class)
class LinkedMediaController : ShadowMediaController() {
    @RealObject
    private lateinit var controller: MediaController

    @Implementation
    override fun getMetadata(): MediaMetadata? = LinkedMediaSession.published[controller.sessionToken]
}
