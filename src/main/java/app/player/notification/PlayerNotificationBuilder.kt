/*
 * Builds the notifications for audio playback on a single channel id. The constructor registers a
 * low-importance channel on Android O and later. The playback notification takes its title,
 * subtitle, description and icon from the media session's current metadata. It adds previous,
 * play/pause and next actions that send media-button intents, and it applies a MediaStyle whose
 * compact view depends on the order of those actions. The placeholder needs no session at all.
 */
package app.player.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.media.session.MediaButtonReceiver
import kz.kokzhiek.qurankz.R

internal class PlayerNotificationBuilder(private val context: Context) {

    /**
     * This runs on every construction. Channels exist only from API 26, so older versions skip
     * this step and NotificationCompat ignores the channel id there.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                    PLAYBACK_NOTIFICATION_CHANNEL_ID,
                    context.getString(R.string.notification_channel_name),
                    NotificationManager.IMPORTANCE_LOW)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * The session must already have metadata. Otherwise reading its description fails before any
     * builder is made.
     */
    private fun createBaseBuilder(mediaSession: MediaSessionCompat): NotificationCompat.Builder {
        val controller = mediaSession.controller
        val mediaMetadata = controller.metadata
        val description = mediaMetadata.description

        val builder = NotificationCompat.Builder(context, PLAYBACK_NOTIFICATION_CHANNEL_ID)
        builder
                .setContentTitle(description.title)
                .setContentText(description.subtitle)
                .setSubText(description.description)
                .setLargeIcon(description.iconBitmap)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(controller.sessionActivity)
                .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSound(null)

        return builder
    }

    /**
     * This carries no session data, so it can be built before any metadata or session exists.
     */
    fun buildPlaceholderNotification(): Notification {
        return NotificationCompat.Builder(context, PLAYBACK_NOTIFICATION_CHANNEL_ID)
                .setContentTitle("")
                .setContentText("")
                .setSmallIcon(R.drawable.ic_book_black)
                .build()
    }

    /**
     * Only PlaybackStateCompat.STATE_PLAYING shows pause. Any other state value, such as paused or
     * stopped, shows play.
     */
    fun buildPlaybackNotification(mediaSession: MediaSessionCompat,
                          playbackState: Int): Notification {

        val builder = createBaseBuilder(mediaSession)

        // The order in which actions are added fixes their indices: previous is 0, play/pause is 1
        // and next is 2.
        builder.addAction(NotificationCompat.Action(R.drawable.ic_skip_previous_white_24px,
                context.getString(R.string.notification_previous),
                MediaButtonReceiver.buildMediaButtonPendingIntent(
                        context, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)))

        // Both branches send ACTION_PLAY_PAUSE. Only the icon and label differ, so the session
        // decides whether to play or pause.
        if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
            builder.addAction(NotificationCompat.Action(R.drawable.ic_pause_circle_filled_white_24px,
                    context.getString(R.string.notification_pause),
                    MediaButtonReceiver.buildMediaButtonPendingIntent(
                            context, PlaybackStateCompat.ACTION_PLAY_PAUSE)))
        } else {
            builder.addAction(NotificationCompat.Action(R.drawable.ic_play_circle_filled_white_24px,
                    context.getString(R.string.notification_play),
                    MediaButtonReceiver.buildMediaButtonPendingIntent(
                            context, PlaybackStateCompat.ACTION_PLAY_PAUSE)))
        }

        builder.addAction(NotificationCompat.Action(R.drawable.ic_skip_next_white_24px,
                context.getString(R.string.notification_next),
                MediaButtonReceiver.buildMediaButtonPendingIntent(
                        context, PlaybackStateCompat.ACTION_SKIP_TO_NEXT)))

        // setShowActionsInCompactView(1) selects index 1, which is the play/pause action.
        // Reordering the actions above changes what the compact view shows.
        builder.setStyle(androidx.media.app.NotificationCompat.MediaStyle()
                .setShowActionsInCompactView(1)
                .setShowCancelButton(true)
                .setCancelButtonIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(
                        context, PlaybackStateCompat.ACTION_STOP))
                .setMediaSession(mediaSession.sessionToken))
        // This replaces the launcher icon set in createBaseBuilder.
        builder.setSmallIcon(R.drawable.ic_book_black)
        builder.setColor(ContextCompat.getColor(context, R.color.primary))
        builder.setShowWhen(false)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        // An ongoing notification cannot be swiped away, so the playback controls stay visible.
        builder.setOngoing(true)

        return builder.build()
    }

    companion object {
        /**
         * The channel creation and both builders share this id, so notifications land on the
         * channel created in init.
         */
        const val PLAYBACK_NOTIFICATION_CHANNEL_ID = "default_channel"
    }
}
