/*
 * Connects Robolectric media sessions to their controllers through static maps keyed by session
 * token. LinkedMediaSession records the callback and each metadata a session is given.
 * LinkedMediaController and LinkedTransportControls look up their own controller's token in those
 * maps, to answer getMetadata and to forward commands. A command sent before the session has set a
 * callback is dropped. The maps are static and never cleared here, so any reset is up to the test,
 * as RecitationTest does for titles.
 */
package kz.garvidor.qurankz.audioplayer

import android.content.Intent
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.view.KeyEvent
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Robolectric has no system media-session service, so controllers never reach their session. These
 * shadows stand in for it: a controller's commands go to its session's callback, and its metadata is
 * what the session last published. The titles published are kept, in order.
 */
@Implements(MediaSession::class)
class LinkedMediaSession : ShadowMediaSession() {
    @RealObject
    private lateinit var session: MediaSession

    @Implementation
    protected fun setCallback(callback: MediaSession.Callback?, handler: Handler?) {
        // Runs the real MediaSession.setCallback first, so the framework still holds the callback,
        // and only then records it for controllers.
        reflector(Direct::class.java, session).setCallback(callback, handler)
        callbacks[session.sessionToken] = callback
    }

    /**
     * Reflector interface whose Direct method bypasses this shadow and reaches the real
     * implementation, so setCallback above does not call itself.
     */
    @ForType(MediaSession::class)
    interface Direct {
        @org.robolectric.util.reflector.Direct
        fun setCallback(callback: MediaSession.Callback?, handler: Handler?)
    }

    @Implementation
    protected fun setMetadata(metadata: MediaMetadata?) {
        // A null metadata is stored too, and a controller then reads null.
        published[session.sessionToken] = metadata
        // A title is appended only if it differs from the last one, so republishing the same track
        // adds nothing; A, B, A still gives three entries.
        metadata?.getString(MediaMetadata.METADATA_KEY_TITLE)?.let { if (titles.lastOrNull() != it) titles += it }
    }

    /**
     * Answers with this process's pid and uid, so session code that asks for the calling
     * controller gets a fixed identity.
     */
    @Implementation
    protected fun getCurrentControllerInfo() =
        MediaSessionManager.RemoteUserInfo("kz.kokzhiek.qurankz", Process.myPid(), Process.myUid())

    companion object {
        val callbacks = mutableMapOf<MediaSession.Token, MediaSession.Callback?>()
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

    /**
     * Wraps the key in an ACTION_MEDIA_BUTTON intent, the form onMediaButtonEvent takes; false
     * when the token has no callback.
     */
    @Implementation
    protected fun dispatchMediaButtonEvent(event: KeyEvent): Boolean =
        LinkedMediaSession.callbacks[controller.sessionToken]
            ?.onMediaButtonEvent(Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event)) ?: false
}

@Implements(MediaController.TransportControls::class)
class LinkedTransportControls {
    @RealObject
    private lateinit var controls: MediaController.TransportControls

    /**
     * TransportControls is an inner class of MediaController. Its synthetic this$0 field holds the
     * outer controller, whose token finds the callback. The field is read reflectively on every
     * command.
     */
    private val session: MediaSession.Callback?
        get() {
            val controller = controls.javaClass.getDeclaredField("this\$0").apply { isAccessible = true }.get(controls)
            return LinkedMediaSession.callbacks[(controller as MediaController).sessionToken]
        }

    /**
     * Each command calls the matching callback method directly and does nothing when no callback
     * is known.
     */
    @Implementation
    fun play() { session?.onPlay() }

    @Implementation
    fun pause() { session?.onPause() }

    @Implementation
    fun stop() { session?.onStop() }

    @Implementation
    fun skipToNext() { session?.onSkipToNext() }

    @Implementation
    fun skipToPrevious() { session?.onSkipToPrevious() }

    /**
     * A null args becomes an empty Bundle before reaching onCustomAction.
     */
    @Implementation
    fun sendCustomAction(action: String, args: Bundle?) { session?.onCustomAction(action, args ?: Bundle()) }
}
