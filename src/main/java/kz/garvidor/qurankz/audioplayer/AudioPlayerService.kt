/*
 * Plays recitation audio through a MediaSessionCompat, loading either a range of ayat or a single
 * surah and keeping the service in the foreground while audio plays. A custom action on the
 * session callback loads surahs from the repository on the main scope, builds a Playlist, hands
 * its track URIs to the AudioPlayer and calls onPlay. onPlay asks for audio focus, registers the
 * noisy receiver, activates the session and posts the playing notification. Pause, stop, player
 * completion and focus changes all update playbackState and pass it to applyForegroundState, which
 * keeps, refreshes or drops the notification. The focus flags and pausedByFocus are shared between
 * these paths.
 */
package kz.garvidor.qurankz.audioplayer

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.media.session.MediaButtonReceiver
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kz.garvidor.qurankz.activity.QuranActivity
import model.AyatModel
import app.player.notification.LogTags
import app.player.notification.PlayerNotificationBuilder
import app.player.notification.SessionBinder
import org.koin.android.ext.android.inject
import app.prefs.PendingIntentFlags
import repository.QuranRepository

class AudioPlayerService : Service() {

    /**
     * Not private, and assigned only in setupMediaSession during onCreate, so any read before
     * onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var mediaSession: MediaSessionCompat
    private lateinit var audioPlayer: AudioPlayer
    private val repository: QuranRepository by inject()
    /**
     * Coroutines here run on the main thread, so playlist writes from the loaders never race the
     * session callbacks; onDestroy cancels the scope and any pending repository load.
     */
    private val scope = MainScope()
    /**
     * Reused for every track: each call overwrites only the title and album keys.
     */
    private val metadataBuilder = MediaMetadataCompat.Builder()
    /**
     * The allowed actions are set once, and each state change reuses this builder and changes only
     * the state.
     */
    private val playbackStateBuilder = PlaybackStateCompat.Builder().apply {
        setActions(
                PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
                PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_STOP
        )
    }
    /**
     * Stays null until a custom action has loaded surahs; onStartCommand stops the service while
     * it is null.
     */
    private var playlist: Playlist? = null

    /** Helper to pause playback when headphones get unplugged. */
    private val noisyReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Goes through the session callback rather than the player, so the session state, the
        // notification and the receiver registration change exactly as for a user pause.
        override fun onReceive(context: Context, intent: Intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action) {
                sessionCallback.onPause()
            }
        }
    }

    /** The currently active [PlaybackStateCompat].  */
    private var playbackState: Int = PlaybackStateCompat.STATE_STOPPED
    /**
     * Set only when a transient focus loss pauses audio that was playing; onPause and onPlay clear
     * it, so a later focus gain resumes only after such a pause.
     */
    private var pausedByFocus: Boolean = false

    /**
     * noisyReceiver reads this field only when a broadcast arrives, not while it is being built,
     * so the declaration order does not matter.
     */
    private val sessionCallback: MediaSessionCallback = MediaSessionCallback()
    private lateinit var notificationProvider: PlayerNotificationBuilder
    private val binder: IBinder = SessionBinder(this)

    private var audioManager: AudioManager? = null
    private var focusRequest: AudioFocusRequest? = null
    /**
     * Cleared only by releaseAudioFocus; while it and hasFocus are both true, requestAudioFocus
     * returns without asking the system again.
     */
    private var focusRequested = false
    private var hasFocus = false

    /**
     * Publishes the current track to the session, which controllers and the notification builder
     * can read.
     */
    private fun updateMetadata(track: Playlist.Track) {
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.title)
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, track.album)
        mediaSession.setMetadata(metadataBuilder.build())
    }

    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        handleAudioFocusChange(focusChange)
    }

    /**
     * Does nothing unless focus was requested, so it can be called from stop, completion and focus
     * loss in any order. hasFocus is left as it is, because requestAudioFocus asks the system
     * again whenever focusRequested is false.
     */
    private fun releaseAudioFocus() {
        if (!focusRequested) {
            return
        }
        focusRequested = false
        // From O onward, focus is abandoned with the same request object that was used to obtain
        // it, built in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest?.let { audioManager?.abandonAudioFocusRequest(it) }
        } else {
            @Suppress("DEPRECATION")
            audioManager?.abandonAudioFocus(focusChangeListener)
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    /**
     * The focus request and the audio manager are ready before any play, and the session is
     * created before the player, because the player's listener reads mediaSession.
     */
    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val attrs = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            // Delayed gain is refused, so a request is either granted or not at once.
            // setWillPauseWhenDucked makes the system report ducking to the listener instead of
            // lowering the volume itself, and handleAudioFocusChange pauses on it.
            focusRequest =
                    AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setOnAudioFocusChangeListener(focusChangeListener)
                            .setAcceptsDelayedFocusGain(false)
                            .setWillPauseWhenDucked(true)
                            .setAudioAttributes(attrs)
                            .build()
        }
        notificationProvider = PlayerNotificationBuilder(this)
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        setupMediaSession()
        setupAudioPlayer()
    }

    /**
     * Releases the player and the session, then cancels the scope so a pending playlist load
     * cannot touch the released player.
     */
    override fun onDestroy() {
        audioPlayer.release()
        mediaSession.release()
        scope.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Dispatches any media button key event carried in the intent to sessionCallback.
        MediaButtonReceiver.handleIntent(mediaSession, intent)
        // With no playlist prepared nothing plays, so onStop meets a foreground start's obligation.
        if (playlist == null) sessionCallback.onStop()
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Example: focus is lost for a moment while audio plays, so onPause runs first (which clears
     * pausedByFocus) and the flag is then set to true. The next AUDIOFOCUS_GAIN calls onPlay,
     * which clears it again. If nothing was playing at the loss, the flag stays false and the gain
     * does nothing.
     */
    private fun handleAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                if (audioPlayer.isPlaying()) {
                    sessionCallback.onPause()
                    pausedByFocus = true
                }
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (pausedByFocus) {
                    sessionCallback.onPlay()
                }
            }
            else -> {
                // Permanent loss and any other change pause playback, give the focus up and drop
                // the resume flag, so a later gain does not restart audio and a later play asks
                // for focus again.
                sessionCallback.onPause()
                pausedByFocus = false
                releaseAudioFocus()
            }
        }
    }

    private fun setupMediaSession() {
        // The session tag comes from LogTags, and the session handles both media buttons and
        // transport controls.
        mediaSession = MediaSessionCompat(this, LogTags.tag).apply {
            setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
            setCallback(sessionCallback)
            val intent = Intent(applicationContext, QuranActivity::class.java)
            // Tapping the session or its notification opens QuranActivity, using request code 0
            // and flags from PendingIntentFlags.
            setSessionActivity(
                PendingIntent.getActivity(applicationContext,
                0,
                intent,
                PendingIntentFlags.get()))
        }
    }

    private fun setupAudioPlayer() {
        // ExoAudioPlayer receives the base context; the listener ties the player's events back to
        // the session state.
        audioPlayer = ExoAudioPlayer(baseContext).apply {
            setListener(object : AudioPlayer.PlayerListener {
                override fun onStart() {
                    Log.i(LogTags.tag, "player loading finished.")
                }

                override fun onPause() {
                    Log.i(LogTags.tag, "player paused.")
                }

                // Ends the session just as a stop does: focus is released, the session goes
                // inactive and applyForegroundState removes the notification, but stopSelf is not
                // called.
                override fun onCompletion() {
                    releaseAudioFocus()
                    mediaSession.isActive = false
                    mediaSession.setPlaybackState(
                            playbackStateBuilder.setState(PlaybackStateCompat.STATE_STOPPED, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f).build()
                    )
                    playbackState = PlaybackStateCompat.STATE_STOPPED
                    applyForegroundState(playbackState)
                }

                override fun onError(exception: Exception) {
                    Log.e(LogTags.tag, exception.localizedMessage, exception)
                    // The player stops on an error: the session stops as it does at the end.
                    onCompletion()
                }

                // Uses getOrNull, so a player position outside the playlist, or a missing
                // playlist, leaves the metadata and notification as they are.
                override fun onStop() {
                    val currentPosition = audioPlayer.getPosition()
                    playlist?.tracks?.getOrNull(currentPosition)?.let {
                        updateMetadata(it)
                        applyForegroundState(playbackState)
                    }
                }
            })
        }
    }

    /**
     * Keeps the service in the foreground while playing, updates the notification
     * when paused and leaves the foreground in any other state.
     */
    private fun applyForegroundState(currentState: Int) {
        // Notification id 404 is shared by startForeground and notify, so each state replaces the
        // one notification. For STATE_PLAYING the method returns before stopForeground. For
        // STATE_PAUSED it calls stopForeground(false), which keeps the refreshed notification. Any
        // other state calls stopForeground(true), which removes it.
        var stopForeground = false

        when (currentState) {
            PlaybackStateCompat.STATE_PLAYING -> {
                // From Q onward the foreground start declares the media playback service type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(
                        404,
                        notificationProvider.buildPlaybackNotification(
                            mediaSession,
                            currentState
                        ),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                    )
                }  else {
                    startForeground(
                        404,
                        notificationProvider.buildPlaybackNotification(
                            mediaSession,
                            currentState
                        )
                    )}
                return
            }
            PlaybackStateCompat.STATE_PAUSED -> {
                /* If we're paused, update the notification and leave the foreground without removing it. */
                val notificationManagerCompat = NotificationManagerCompat.from(this)

                notificationManagerCompat.notify(
                    404,
                    notificationProvider.buildPlaybackNotification(mediaSession, currentState)
                )
                stopForeground = false
            }
            else -> {
                stopForeground = true
            }
        }
        stopForeground(stopForeground)
    }

    private fun requestAudioFocus(): Boolean {
        // Focus is requested from the system once per play cycle; repeat calls return the granted
        // focus until releaseAudioFocus clears focusRequested, and a denied request is made again.
        if (!focusRequested || !hasFocus) {
            focusRequested = true
            // The result is null when the audio manager or, on O and later, the prebuilt request
            // is null, and that counts as not granted.
            val focusRequestResult: Int? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                focusRequest?.let { audioManager?.requestAudioFocus(it) }
            } else {
                @Suppress("DEPRECATION")
                audioManager?.requestAudioFocus(
                    focusChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
                )
            }
            hasFocus = focusRequestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }
        return hasFocus
    }

    /**
     * An inner class, so every callback reads and writes the service's player, session and state
     * fields directly.
     */
    private inner class MediaSessionCallback : MediaSessionCompat.Callback() {

        override fun onStop() {
            // The noisy receiver is registered only while the player plays, so it is unregistered
            // only in that case.
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop()
                unregisterReceiver(noisyReceiver)
            }
            releaseAudioFocus()
            mediaSession.isActive = false
            mediaSession.setPlaybackState(
                playbackStateBuilder.setState(PlaybackStateCompat.STATE_STOPPED, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f).build()
            )
            playbackState = PlaybackStateCompat.STATE_STOPPED
            applyForegroundState(playbackState)

            // A start through startForegroundService must be followed by startForeground even when
            // the service stops at once; the placeholder notification meets that, and is taken down
            // again at once, before stopSelf.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(
                    404,
                    notificationProvider.buildPlaceholderNotification()
                )
                stopForeground(true)
            }
            stopSelf()
        }

        override fun onPlay() {
            // On O and later, startForegroundService obliges a startForeground call shortly after,
            // which applyForegroundState makes for STATE_PLAYING and onStop (here or in
            // onStartCommand) when nothing plays.
            val intent = Intent(applicationContext, AudioPlayerService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
            // Playback resumes at whatever track index the player currently holds.
            val currentPosition = audioPlayer.getPosition()

            // With no playlist nothing plays, but the start above still reaches onStartCommand,
            // which calls onStop for a null playlist.
            playlist?.tracks?.get(currentPosition)?.let {
                updateMetadata(it)
                // Without focus, stop before registering the noisy receiver or activating the
                // session; onStop meets the startForegroundService above.
                if (!requestAudioFocus()) {
                    onStop()
                    return@onPlay
                }
                registerReceiver(noisyReceiver, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
                // Clears the resume flag so a later focus gain does not call onPlay a second time.
                pausedByFocus = false
                mediaSession.isActive = true
                // The session is made active before the player starts, and the state and
                // notification are published only after play has been called.
                audioPlayer.play()

                mediaSession.setPlaybackState(
                    playbackStateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f).build()
                )
                playbackState = PlaybackStateCompat.STATE_PLAYING
                applyForegroundState(playbackState)
            }
        }

        override fun onCustomAction(action: String?, extras: Bundle?) {
            // Requests without an action name or extras are ignored.
            if (action == null || extras == null) {
                return
            }
            if (action == "prepare_ayat_range") {
                // Extras missing the from or to keys read as 0, because Bundle.getInt returns 0
                // for a missing key.
                val fromAyat = AyatModel(
                    surahId = extras.getInt("from_sura"),
                    ayatNumber = extras.getInt("from_ayat")
                )
                val toAyat = AyatModel(
                    surahId = extras.getInt("to_sura"),
                    ayatNumber = extras.getInt("to_ayat")
                )

                // A missing source_url ends the action before anything is loaded.
                val sourceUrl = RecitationAddress.apply(applicationContext, extras.getString("source_url") ?: return)
                scope.launch {
                    // Loads every surah from the start surah id to the end surah id; the start and
                    // end ayat are passed on to SurahListPlaylist.
                    val surahs = repository.getSurahInRange(fromAyat.surahId.toLong(), toAyat.surahId.toLong())

                    playlist = SurahListPlaylist(surahs, fromAyat, toAyat, sourceUrl)
                    // playlist was assigned on the line before in the same main-thread coroutine;
                    // the player receives the track URIs in playlist order.
                    audioPlayer.setPlaylist(playlist!!.tracks.map { it.uri })
                    onPlay()
                }
            } else if (action == "prepare_kaz_audio_from_url") {
                // A missing surah_id reads as 0 and a missing is_page reads as false.
                val surahId = extras.getLong("surah_id")
                val isQuranPage = extras.getBoolean("is_page")
                val url = RecitationAddress.apply(applicationContext, extras.getString("source_url") ?: return)

                scope.launch {
                    val surah = repository.getSurah(surahId)
                    playlist =
                        SingleTrackPlaylist(surah, isQuranPage, url)
                    audioPlayer.setPlaylist(playlist!!.tracks.map { it.uri })
                    onPlay()
                }
            }
        }

        /**
         * The state becomes PAUSED even when the player was not playing, and applyForegroundState
         * then keeps the notification and leaves the foreground.
         */
        override fun onPause() {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause()
                unregisterReceiver(noisyReceiver)
            }
            mediaSession.setPlaybackState(
                playbackStateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f).build()
            )
            playbackState = PlaybackStateCompat.STATE_PAUSED
            pausedByFocus = false
            applyForegroundState(playbackState)
        }

        override fun onSkipToNext() {
            playlist?.apply {
                // Example: with 3 tracks and the player at index 2, the next index 3 fails the
                // bound check below, so nothing changes at the last track.
                val currentPosition = audioPlayer.getPosition() + 1

                if (currentPosition < tracks.size) {
                    val track = tracks[currentPosition]
                    // The metadata and notification show the next track before the player moves to
                    // it, and keep the current playbackState.
                    updateMetadata(track)
                    applyForegroundState(playbackState)
                    audioPlayer.skipToNext()
                }
            }
        }

        override fun onSkipToPrevious() {
            // At index 0 the previous index is -1, so the call returns without changing anything.
            val currentPosition = audioPlayer.getPosition() - 1
            if (currentPosition < 0) return

            playlist?.tracks?.get(currentPosition)?.let {
                updateMetadata(it)
                applyForegroundState(playbackState)
                audioPlayer.skipToPrevious()
            }
        }
    }
}
