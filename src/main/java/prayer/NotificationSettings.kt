/*
 * Per-prayer notification switches and widget state. isAllDisabled holds when no prayer in
 * Prayer.prayersWithoutSunrise is enabled.
 */
package prayer

interface NotificationSettings {
    fun isPrayerNotificationEnabled(prayer: Prayer): Boolean
    fun setPrayerNotificationEnabled(prayer: Prayer, isEnabled: Boolean)
    fun isWidgetPlaced(): Boolean

    fun isAllDisabled(): Boolean = Prayer.prayersWithoutSunrise.none { isPrayerNotificationEnabled(it) }
}
