/*
 * Schedules exact wake-up alarms for the day's prayers and an update alarm one second past the
 * next midnight, and answers queries about the loaded times. Times are computed by the repository
 * from the city JSON in AppPreferences and cached in prayerTimes. That cache is filled at
 * construction and by loadPrayerTimes, and scheduleAlarm and the query methods read it. Each
 * prayer alarm is a broadcast to AlarmReceiver carrying its index, while the update alarm goes to
 * AlarmUpdateReceiver. Cancelling rebuilds the same PendingIntent so that AlarmManager can match
 * it.
 */
package prayeralarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.prefs.AppPreferences
import app.prefs.Constants
import app.prefs.PendingIntentFlags
import com.google.gson.Gson
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date
import kz.garvidor.qurankz.prayertimes.AlarmUpdateReceiver
import kz.garvidor.qurankz.prayertimes.data.City
import kz.garvidor.qurankz.prayertimes.ui.AlarmReceiver
import prayer.Prayer
import prayer.PrayerTimesRepository

class PrayerAlarmScheduler(
    private val context: Context,
    private val prayerTimesRepository: PrayerTimesRepository,
) {

    companion object {
        const val ALARM_SLOT_COUNT = 8
    }

    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    /**
     * Indexed like Prayer.index; getPrayerTime reads fajr at 0, sunrise at 1 and isha at 5. Null
     * until a load succeeds.
     */
    private var prayerTimes: Array<Date>? = null

    init {
        loadPrayerTimes()
    }

    /**
     * The request code and intent target equal the scheduled ones, which is what lets cancel find
     * the alarm.
     */
    private fun cancelAlarm(index: Int) {
        val intent = buildAlarmIntent(context, index)
        alarmManager.cancel(intent)
    }

    // Each prayer alarm uses request code 201 + its index
    private fun buildAlarmIntent(context: Context, index: Int): PendingIntent {
        val intent = Intent(context, AlarmReceiver::class.java).apply {
            putExtra("prayer_index", index)
        }
        return PendingIntent.getBroadcast(
            context, index + 201, intent, PendingIntentFlags.get()
        )
    }

    /**
     * Request code 210 keeps the update alarm apart from the prayer codes from 201 upward.
     */
    private fun buildUpdateIntent(): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            210,
            Intent(context, AlarmUpdateReceiver::class.java),
            PendingIntentFlags.get()
        )

    private fun scheduleAlarm(index: Int) {
        if (prayerTimes == null) loadPrayerTimes()
        // If the times are still not loaded, nothing is scheduled.
        val millis = prayerTimes?.get(index)?.time ?: return
        // Times already past are skipped, so a passed prayer waits for the next reload. From API 31
        // an exact alarm without the user's grant throws, so none is set then, as in scheduleDailyUpdate.
        if (millis > System.currentTimeMillis() &&
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms())) {
            val intent = buildAlarmIntent(context, index)
            alarmManager.setExact(
                AlarmManager.RTC_WAKEUP,
                millis,
                intent
            )
        }
    }

    fun cancelPrayerAlarm(prayer: Prayer) {
        cancelAlarm(prayer.index)
    }

    fun cancelAllAlarms() {
        // Request codes 201 and 203 to 206: every prayer but sunrise.
        Prayer.prayersWithoutSunrise.map { it.index }.forEach { index ->
            val intent = buildAlarmIntent(context, index)
            alarmManager.cancel(intent)
        }
        val updateIntent = buildUpdateIntent()
        alarmManager.cancel(updateIntent)
    }

    /**
     * Finds the first time after now and steps back one index. With dhuhr at 13:00 and asr at
     * 16:00, the result at 14:00 is dhuhr. After isha, the fallback is tomorrow's fajr, which is
     * not in the array, so indexOf gives -1 and the index becomes -2; before fajr the index is -1.
     * Both negative cases fall back to the last entry, isha.
     */
    fun getCurrentPrayerName(): String {
        val now = Date()
        val nextPrayerTime = prayerTimes?.find { it.after(now) }
            ?: Date.from(prayerTimes?.first()?.toInstant()?.plus(1, ChronoUnit.DAYS))
        val currentPrayerIndex = prayerTimes?.indexOf(nextPrayerTime)?.minus(1) ?: 0
        return Prayer.allPrayers[
            if (currentPrayerIndex >= 0) currentPrayerIndex else prayerTimes?.size?.minus(1) ?: 0
        ].name
    }

    fun getPrayerTime(prayerTime: String): String {
        val formatter = DateTimeFormatter.ofPattern("HH:mm", Constants.kazakhLocale)
        val times = prayerTimes?.let { arr ->
            arr.toList().map { LocalDateTime.ofInstant(it.toInstant(), ZoneId.systemDefault()) }.map {
                formatter.format(it)
            }
        }
        // An unknown key or unloaded times yield "0:00".
        return when (prayerTime) {
            ("fajr_time") -> times?.get(0)
            ("dhuhr_time") -> times?.get(2)
            ("asr_time") -> times?.get(3)
            ("maghrib_time") -> times?.get(4)
            ("isha_time") -> times?.get(5)
            ("sunrise_time") -> times?.get(1)
            else -> null
        } ?: "0:00"
    }

    /**
     * Returns 0 when no times are loaded.
     */
    fun getPrayerTimeMillis(index: Int) = prayerTimes?.get(index)?.time ?: 0L

    fun schedulePrayerAlarm(prayer: Prayer) {
        scheduleAlarm(prayer.index)
    }

    fun scheduleDailyUpdate() {
        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 1)
            // The day is added after the clock is set to 00:00:01, so the alarm always lands on
            // the next day: at 22:15 it fires at 00:00:01 tomorrow, never at today's
            // already-passed midnight.
            add(Calendar.DATE, 1)
        }

        val canScheduleExact = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                alarmManager.canScheduleExactAlarms()

        if (canScheduleExact) {
            val updateIntent = buildUpdateIntent()
            alarmManager.setExact(
                AlarmManager.RTC_WAKEUP, calendar.timeInMillis, updateIntent
            )
        }
    }

    /**
     * Replaces the cached array that the alarm and query methods read, so callers reload after the
     * selected city changes.
     */
    fun loadPrayerTimes() {
        val appPreferences = AppPreferences.getInstance(context)
        val cityJson = appPreferences.selectedCityJson
        val gson = Gson()
        val city = gson.fromJson(cityJson, City::class.java)
        prayerTimes = prayerTimesRepository.calculatePrayerTimes(city.latitude, city.longitude)
    }
}
