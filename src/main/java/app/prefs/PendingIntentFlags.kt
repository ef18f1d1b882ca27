/*
 * One flag set, so every PendingIntent built with it behaves alike.
 */
package app.prefs

import android.app.PendingIntent

/**
 * The flags of the app's PendingIntents: the latest extras replace older ones, and the intent
 * is immutable, as API 31 and later require.
 */
object PendingIntentFlags {
    fun get(): Int = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
}
