/*
 * Stores an on/off switch for each prayer's notifications, keyed by the prayer's index, plus a
 * widget-placed flag, in SharedPreferences.
 */
package kz.garvidor.qurankz.prayertimes.data

import android.content.SharedPreferences
import prayer.NotificationSettings
import prayer.Prayer

class SharedPrefPrayerTimesSettings(
    private val preferences: SharedPreferences
) : NotificationSettings {

    override fun isPrayerNotificationEnabled(prayer: Prayer): Boolean {
        // A prayer with no stored value reads as disabled.
        return preferences.getBoolean("prayer_${prayer.index}_notification_enabled", false)
    }

    override fun isWidgetPlaced(): Boolean {
        return preferences.getBoolean("is_widget_placed", false)
    }

    override fun setPrayerNotificationEnabled(prayer: Prayer, isEnabled: Boolean) {
        // apply() writes to disk asynchronously, but a read straight after already sees the new
        // value.
        preferences.edit()
            .putBoolean("prayer_${prayer.index}_notification_enabled", isEnabled)
            .apply()
    }

    companion object
}
