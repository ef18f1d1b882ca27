/*
 * Turns an alarm broadcast into a high-importance notification that names one prayer. onReceive
 * reads the prayer index from the intent and maps it to a string through prayerName. It builds a
 * tap action that opens PrayerTimesActivity with its parent back stack, makes sure the "Namaz"
 * channel exists and posts the notification under one fixed id.
 */
package kz.garvidor.qurankz.prayertimes.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import kz.kokzhiek.qurankz.R

class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent leaves the index null, and prayerName then falls back to the default text.
        val prayerIndex = intent?.getIntExtra("prayer_index", 0)
        val prayerName = prayerName(context, prayerIndex)

        val contentIntent = TaskStackBuilder.create(context).run {
            addNextIntentWithParentStack(Intent(context, PrayerTimesActivity::class.java))
            getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        val notification = NotificationCompat.Builder(context, "Namaz").apply {
            setContentTitle(context.getString(R.string.prayer_notification_default))
            setContentText(prayerName)
            setSmallIcon(R.drawable.ic_time_small)
            setContentIntent(contentIntent)
            setAutoCancel(true)
        }

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // From API 26 a notification on a channel that does not exist is dropped, so the channel
        // is created before notify; creating it again when it exists does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel("Namaz", "Namaz", NotificationManager.IMPORTANCE_HIGH)
            manager.createNotificationChannel(channel)
        }

        // The fixed id means each new alarm replaces the previous prayer notification instead of
        // adding another.
        manager.notify(NOTIFICATION_ID, notification.build())
    }

    private fun prayerName(context: Context, index: Int?): CharSequence =
        context.getString(
            when (index) {
                0 -> R.string.fajr
                // Index 1 has no branch, so it gets the default text, as do null and any other
                // unmapped index.
                2 -> R.string.dhuhr
                3 -> R.string.asr
                4 -> R.string.maghrib
                5 -> R.string.isha
                else -> R.string.prayer_notification_default
            }
        )

    companion object {
        private const val NOTIFICATION_ID = 220
    }
}
