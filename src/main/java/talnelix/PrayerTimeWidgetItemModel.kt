/*
 * Holds one prayer's time text, its prayer and a current-time flag.
 */
package talnelix

import prayer.Prayer

data class PrayerTimeWidgetItemModel(
    val prayerTime: String,
    val isPrayerTime: Boolean,
    val prayer: Prayer
)
