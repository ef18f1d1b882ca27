/*
 * Keeps a home-screen prayer-time widget in step with the day by scheduling its own broadcasts
 * through AlarmManager. When the first widget is placed, it records that in shared preferences.
 * Where exact alarms are allowed, it then sets one alarm for each prayer still ahead today and one
 * just after the next midnight. Removing the last widget clears the flag and cancels those alarms.
 * A prayer alarm writes that prayer's name into every widget's Glance state. The midnight alarm
 * reloads the times, rewrites them into state and schedules the next day's alarms, so the chain
 * renews itself, with request codes 501 onward and 510 tying scheduling to cancelling.
 */
package kz.garvidor.qurankz.prayertimes.widget.component

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.state.updateAppWidgetState
import app.prefs.PendingIntentFlags
import java.util.Calendar
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import prayer.Prayer
import prayeralarm.PrayerAlarmScheduler
import prayertimes.PrayerTimeWidget

/**
 * BroadcastReceiver для виджета времени намазов.
 */
class PrayerTimeWidgetReceiver : GlanceAppWidgetReceiver(), KoinComponent {
    /**
     * A new PrayerTimeWidget is built on each read; the update calls below use it only to redraw
     * the given glanceId.
     */
    override val glanceAppWidget: GlanceAppWidget
        get() = PrayerTimeWidget()

    private val alarmScheduler: PrayerAlarmScheduler by inject()
    private val scope = MainScope()

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        saveWidgetPlaced(true, context)
        scheduleAlarmsByPrayersTimes(context)
        scheduleDailyUpdate(context)
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        saveWidgetPlaced(false, context)
        cancelAlarms(context)
    }

    /**
     * The superclass runs first so the standard widget broadcasts are still handled; only the two
     * custom actions are acted on here, and any other action falls through.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        when (intent.action) {
            // A missing extra yields index 0 and so Fajr.
            PRAYER_ALARM_ACTION -> updateWidgetCurrentPrayer(context, getPrayerNameOf(intent.getIntExtra(PRAYER_INDEX_EXTRA, 0)))
            DAILY_UPDATE_ACTION -> {
                updateWidget(context)
                scheduleAlarmsByPrayersTimes(context)
                scheduleDailyUpdate(context)
            }
        }
    }

    /**
     * Отменяет все установленные аварм-пендинг интенты.
     */
    private fun cancelAlarms(context: Context?) {
        val alarmManager = context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Codes 501 to 506 match scheduleAlarm's prayerIndex + 501 for indices 0 to 5. The cancel
        // intent carries no prayer index and still matches, because PendingIntent equality ignores
        // extras and compares action, component and request code.
        repeat(6) { index ->
            val alarmIntent = Intent(context, PrayerTimeWidgetReceiver::class.java)
            alarmIntent.action = PRAYER_ALARM_ACTION
            val pendingIntent = PendingIntent.getBroadcast(context, index + 501, alarmIntent, PendingIntentFlags.get())
            alarmManager.cancel(pendingIntent)
        }
        val dailyIntent = Intent(context, PrayerTimeWidgetReceiver::class.java)
        dailyIntent.action = DAILY_UPDATE_ACTION
        val dailyPendingIntent = PendingIntent.getBroadcast(context, 510, dailyIntent, PendingIntentFlags.get())
        alarmManager.cancel(dailyPendingIntent)
    }

    /**
     * Any index outside 0 to 4, negative ones included, maps to Isha.
     */
    private fun getPrayerNameOf(index: Int): String {
        return when (index) {
            0 -> Prayer.Fajr
            1 -> Prayer.Sunrise
            2 -> Prayer.Dhuhr
            3 -> Prayer.Asr
            4 -> Prayer.Maghrib
            else -> Prayer.Isha
        }.name
    }

    private fun scheduleAlarmsByPrayersTimes(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Times must be loaded before getPrayerTimeMillis is read. Only times later than now are
        // scheduled, so a call at 14:00 skips the morning prayers and leaves them to the next
        // daily update.
        alarmScheduler.loadPrayerTimes()

        Prayer.allPrayers.forEach { prayer ->
            val prayerTime = alarmScheduler.getPrayerTimeMillis(prayer.index)
            if (prayerTime > System.currentTimeMillis()) {
                scheduleAlarm(context, prayer.index, prayerTime, alarmManager)
            }
        }
    }

    private fun scheduleDailyUpdate(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Targets the next day's 00:00:01. At 14:30:20 on the 5th, the sets give 00:00:01 on the
        // 5th and the add moves it to the 6th; milliseconds are kept from the current time.
        // Reusing code 510 and the same action makes setExact replace any earlier daily alarm
        // rather than add a second one.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 1)
        calendar.add(Calendar.DAY_OF_MONTH, 1)

        val updateIntent = Intent(context, PrayerTimeWidgetReceiver::class.java)
        updateIntent.action = DAILY_UPDATE_ACTION
        val updatePendingIntent = PendingIntent.getBroadcast(context, 510, updateIntent, PendingIntentFlags.get())
        // From API 31 an exact alarm without the user's grant throws, so none is set then.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, updatePendingIntent)
        }
    }

    /**
     * Each prayer gets its own request code, so alarms for different prayers coexist, while
     * rescheduling the same prayer replaces its earlier alarm.
     */
    private fun scheduleAlarm(context: Context, prayerIndex: Int, prayerTime: Long, alarmManager: AlarmManager) {
        val alarmIntent = Intent(context, PrayerTimeWidgetReceiver::class.java)
        alarmIntent.action = PRAYER_ALARM_ACTION
        alarmIntent.putExtra(PRAYER_INDEX_EXTRA, prayerIndex)
        val pendingIntent = PendingIntent.getBroadcast(context, prayerIndex + 501, alarmIntent, PendingIntentFlags.get())
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, prayerTime, pendingIntent)
        }
    }

    private fun saveWidgetPlaced(isPlaced: Boolean, context: Context?) {
        if (context == null) return
        // apply writes asynchronously; a null context leaves the stored flag unchanged.
        val sharedPreferences = context.getSharedPreferences("prayer_times_settings", Context.MODE_PRIVATE)
        sharedPreferences.edit().putBoolean("is_widget_placed", isPlaced).apply()
    }

    private fun updateWidgetCurrentPrayer(context: Context, name: String) {
        // Runs in MainScope after onReceive returns; each widget instance gets the name stored
        // under prayer_name and is then redrawn from that state.
        scope.launch {
            val manager = GlanceAppWidgetManager(context)
            val glanceIds = manager.getGlanceIds(PrayerTimeWidget::class.java)
            glanceIds.forEach { glanceId ->
                updateAppWidgetState(context, glanceId) { prefs ->
                    prefs[stringPreferencesKey("prayer_name")] = name
                }
                glanceAppWidget.update(context, glanceId)
            }
        }
    }

    private fun updateWidget(context: Context) {
        // Loaded synchronously before the launch so the getPrayerTime reads inside the coroutine
        // see the day's times.
        alarmScheduler.loadPrayerTimes()

        scope.launch {
            val manager = GlanceAppWidgetManager(context)
            val glanceIds = manager.getGlanceIds(PrayerTimeWidget::class.java)
            glanceIds.forEach { glanceId ->
                updateAppWidgetState(context, glanceId) { prefs ->
                    prefs[stringPreferencesKey("fajr_time")] = alarmScheduler.getPrayerTime("fajr_time")
                    prefs[stringPreferencesKey("sunrise_time")] = alarmScheduler.getPrayerTime("sunrise_time")
                    prefs[stringPreferencesKey("dhuhr_time")] = alarmScheduler.getPrayerTime("dhuhr_time")
                    prefs[stringPreferencesKey("asr_time")] = alarmScheduler.getPrayerTime("asr_time")
                    prefs[stringPreferencesKey("maghrib_time")] = alarmScheduler.getPrayerTime("maghrib_time")
                    prefs[stringPreferencesKey("isha_time")] = alarmScheduler.getPrayerTime("isha_time")
                }
                glanceAppWidget.update(context, glanceId)
            }
        }
    }

    private companion object {
        /**
         * Both actions are matched in onReceive; all prayer alarms share one action and are told
         * apart by request code and extra.
         */
        const val PRAYER_ALARM_ACTION = "update_widget_current_prayer"
        const val DAILY_UPDATE_ACTION = "update_widget_alarm"
        const val PRAYER_INDEX_EXTRA = "prayer_index"
    }
}
