/*
 * Formats prayer Date values as display strings in a given time zone.
 */
package kz.garvidor.qurankz.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeFormatter {
    /**
     * The times as zero-padded 24-hour "HH:mm" in the zone [tzid] (the device's when it is null or
     * blank), in the same order; null without times.
     */
    @JvmStatic
    fun formatTimes(times: Array<Date>?, tzid: String?): Array<String>? {
        times ?: return null
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        // An unknown zone id does not fail, because TimeZone.getTimeZone answers GMT for it.
        format.timeZone = tzid?.takeIf { it.isNotBlank() }?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault()
        return Array(times.size) { format.format(times[it]) }
    }
}
