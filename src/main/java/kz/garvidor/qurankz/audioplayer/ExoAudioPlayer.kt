/*
 * Plays a list of audio URIs through ExoPlayer and reports playback events to one
 * AudioPlayer.PlayerListener. Audio is fetched over HTTP and kept in a 100 MB least-recently-used
 * disk cache. The constructor builds the cache-backed data source, then the media source factory,
 * then the player, and registers itself as the player's listener, so ExoPlayer callbacks reach the
 * listener as onStop, onPause, onCompletion and onError. A caller sets a listener and passes URIs
 * to setPlaylist, which joins them into one prepared source, then drives play, pause, stop and
 * skips by window index. release frees the player first and then the cache.
 */
package kz.garvidor.qurankz.audioplayer

import android.content.Context
import android.net.Uri
import app.prefs.audioCacheDir
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache

class ExoAudioPlayer(context: Context) : AudioPlayer, Player.Listener {

    private val player: ExoPlayer
    private val mediaSourceFactory: ProgressiveMediaSource.Factory
    private var listener: AudioPlayer.PlayerListener? = null
    /**
     * Last state seen by onPositionDiscontinuity. It starts at 0, which matches none of
     * ExoPlayer's STATE_ constants, so the first discontinuity always reports onStop.
     */
    private var playbackState = 0
    /**
     * Assigned inside buildCacheDataSourceFactory and nulled by release, so a second release does
     * not free it again.
     */
    private var cache: Cache? = null

    init {
        // Must run first: it assigns cache, and mediaSourceFactory wraps the factory it returns.
        val dataSourceFactory = buildCacheDataSourceFactory(context)

        mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory)

        val trackSelector = DefaultTrackSelector(context)

        val rendererFactory = DefaultRenderersFactory(context.applicationContext)

        val loadControl = DefaultLoadControl()

        player = SimpleExoPlayer.Builder(context, rendererFactory)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .build()

        // Without this registration none of the callback overrides below would run.
        player.addListener(this)
    }

    /**
     * Cache hits are read from files, and misses go to HTTP, following redirects even between http
     * and https. FLAG_IGNORE_CACHE_ON_ERROR makes a failing cache read fall back to the network.
     * SimpleCache allows only one instance per directory at a time, so a second player on the same
     * audioCacheDir needs the first one released.
     */
    private fun buildCacheDataSourceFactory(context: Context): CacheDataSource.Factory {
        val cacheSize = 100L * 1024L * 1024L  //100 MB
        val dir = context.audioCacheDir
        val db = ExoDatabaseProvider(context)
        cache = SimpleCache(
            dir, LeastRecentlyUsedCacheEvictor(cacheSize), db
        )

        val httpDataSourceFactory = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
        return CacheDataSource.Factory()
            .setCache(cache!!)
            .setCacheReadDataSourceFactory(FileDataSource.Factory())
            .setUpstreamDataSourceFactory(httpDataSourceFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }

    override fun play() {
        player.playWhenReady = true
    }

    /**
     * Returns the index of the current track in the playlist, not a time offset.
     */
    override fun getPosition(): Int {
        return player.currentWindowIndex
    }

    override fun setListener(listener: AudioPlayer.PlayerListener) {
        this.listener = listener
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun pause() {
        player.playWhenReady = false
    }

    /**
     * Fires on seeks and track transitions, but notifies onStop only when the playback state
     * differs from the one stored last time.
     */
    override fun onPositionDiscontinuity(reason: Int) {
        player.playbackState.also {
            if (playbackState != it) listener?.onStop()
            playbackState = it
        }
    }

    /**
     * Every track change, including moving to the next playlist item, is reported as a stop.
     */
    override fun onTracksChanged(tracks: Tracks) {
        listener?.onStop()
    }

    /**
     * The player is released before the cache it reads through.
     */
    override fun release() {
        player.release()
        cache?.let {
            it.release()
            cache = null
        }
    }

    override fun setPlaylist(srcList: List<Uri>) {
        val list = mutableListOf<MediaSource>()
        srcList.forEach { uri ->
            list.add(mediaSourceFactory.createMediaSource(MediaItem.fromUri(uri)))
        }
        // Each URI becomes one window, so window indexes follow the order of srcList.
        player.setMediaSource(ConcatenatingMediaSource(*list.toTypedArray()))
        player.prepare()
    }

    override fun prepare() {
        player.prepare()
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        super.onPlayWhenReadyChanged(playWhenReady, reason)
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
    }

    override fun onEvents(player: Player, events: Player.Events) {
        super.onEvents(player, events)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        super.onTimelineChanged(timeline, reason)
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        super.onIsLoadingChanged(isLoading)
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        super.onShuffleModeEnabledChanged(shuffleModeEnabled)
    }

    /**
     * Only the change to not playing is forwarded; starting to play is not reported.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (!isPlaying) listener?.onPause()
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        super.onRepeatModeChanged(repeatMode)
    }

    /**
     * STATE_ENDED is reached after the last window of the concatenated source, so onCompletion
     * means the whole playlist finished.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_ENDED -> {
                listener?.onCompletion()
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        listener?.onError(error)
    }

    override fun isPlaying(): Boolean {
        // True from play() on, while the track still loads too, until pause() or stop().
        return player.playWhenReady
    }

    override fun skipToNext() {
        player.seekTo(player.nextWindowIndex, 0L)
    }

    override fun skipToPrevious() {
        player.seekTo(player.previousWindowIndex, 0L)
    }

    /**
     * Keeps the playlist and the current index, and only rewinds the current track to its start.
     */
    override fun stop() {
        player.playWhenReady = false
        player.seekTo(0L)
    }
}
