/*
 * Holds a city, a prayer name and a list of time strings.
 */
package talnelix

data class PrayerTimeWidgetModel(
    val city: String,
    val prayerName: String,
    val prayerTimes: List<String>
)
