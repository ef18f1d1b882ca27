/*
 * Draws a home-screen widget with prayer times for the city saved in preferences, and keeps it
 * refreshed by a one-minute alarm. onUpdate reads the selected city as JSON and looks up its times
 * by id. TalneLixRenderer then fills one RemoteViews, which is pushed to every widget id at once.
 * onEnabled schedules a repeating alarm that starts UpdateTimeWidgetService, and onDisabled
 * cancels it by rebuilding a PendingIntent that matches the scheduled one.
 */
package kz.garvidor.qurankz.prayertimes.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.widget.RemoteViews

import com.google.gson.Gson

import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.utils.Preferences
import kz.garvidor.qurankz.utils.PrayerTimesRepository
import kz.garvidor.qurankz.prayertimes.PrayerTimesActivity
import kz.garvidor.qurankz.prayertimes.data.City

class TimeWidgetProvider : AppWidgetProvider() {
    /**
     * Cached on this receiver instance so onEnabled can reuse it; onDisabled does not read it and
     * builds its own matching intent instead.
     */
    private var pendingIntent: PendingIntent? = null

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        val renderer = TalneLixRenderer()
        val timesRepository = PrayerTimesRepository(context)
        val gson = Gson()
        val preferences = Preferences.getInstance(context)

        val cityJson = preferences.getSelectedCity()

        // With no saved city, or no stored times for it below, the method returns after showEmpty
        // and makes no updateAppWidget call.
        if (cityJson == null) {
            renderer.showEmpty()
            return
        }

        // The saved string is a City serialized with Gson, and its numeric id becomes the string
        // key for the times lookup.
        val city = gson.fromJson(cityJson, City::class.java)

        val timesStr = timesRepository.getTimes(city.id.toString())

        if (timesStr == null) {
            renderer.showEmpty()
            return
        }

        val remoteViews = RemoteViews(
            context.packageName,
            R.layout.layout_widget_prayer_times
        )

        renderer.setTitle(remoteViews, city.localizedTitle(renderer.getLocale(context)))
        renderer.setTimes(remoteViews, timesStr)
        // Texts, then styles, then shadows are applied to the same RemoteViews, all derived from
        // the one timesStr, before anything is sent.
        renderer.setTimeStyles(context, remoteViews, timesStr)
        renderer.setShadows(
            context,
            remoteViews
        )

        val intent = Intent(context, PrayerTimesActivity::class.java)

        // Tapping anywhere in the container opens PrayerTimesActivity; recent Android versions
        // require a mutability flag such as FLAG_IMMUTABLE.
        remoteViews.setOnClickPendingIntent(
            R.id.layout_widget_prayer_times_container,
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        )

        // Every id gets identical views, since the content depends only on the selected city.
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, UpdateTimeWidgetService::class.java)
        if (pendingIntent == null) {
            pendingIntent =
                PendingIntent.getService(
                    context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
        }
        // The alarm fires at once, then every 60 000 ms; ELAPSED_REALTIME alarms do not wake a
        // sleeping device, so refreshes wait until it wakes.
        alarmManager.setRepeating(
            AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime(),
            UPDATE_INTERVAL_MS.toLong(),
            pendingIntent
        )
    }

    /** The last widget is gone: the alarm set in onEnabled stops. */
    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, UpdateTimeWidgetService::class.java)
        // Cancelling matches by Intent equality, so the same service component with request code 0
        // finds the alarm set in onEnabled.
        alarmManager.cancel(PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
    }

    companion object {
        /**
         * 60 * 1000 = 60 000 ms, so there is one minute between alarm-driven refreshes.
         */
        private const val UPDATE_INTERVAL_MS = 60 * 1000
    }
}
