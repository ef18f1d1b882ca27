/*
 * Fills a RemoteViews for the prayer widget, then pushes it out. Only refresh reaches the home
 * screen, and every other method just sets values on the given views. setTimeStyles stores the
 * current prayer index that setShadows reads, so it must run first, and updateAlarms keeps that
 * order. showUnavailable, setCityTitle and setPrayerTimes forward to showEmpty, setTitle and
 * setTimes. All the view, colour, icon and shadow arrays share one index, 0 for fajr to 5 for
 * isha.
 */
package kz.garvidor.qurankz.prayertimes.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kz.kokzhiek.qurankz.R
import prefs.AppLocale

/**
 * Draws the older prayer times widget (layout_widget_prayer_times) the way the older screen draws
 * itself: the city, the six times, the widget in the current prayer's colour with its icon, and
 * the shadows around the current prayer's row. Times are "HH:mm", fajr to isha.
 */
class TalneLixRenderer {
    /** The current prayer found by the last [setTimeStyles]; isha until then. */
    private var current = 5

    /** Nothing to draw: the placed widgets keep the views they last had. */
    fun showEmpty() = Unit

    /**
     * Same as showEmpty, so the placed widgets are left as they were.
     */
    fun showUnavailable() = showEmpty()

    /** The app's language, in which the city's title is shown. */
    fun getLocale(context: Context): Locale = AppLocale.locale

    fun setTitle(views: RemoteViews, title: String) = views.setTextViewText(R.id.city, title)

    fun setCityTitle(views: RemoteViews, title: String) = setTitle(views, title)

    /**
     * times needs at least six entries in fajr-to-isha order. Each entry goes to the view at the
     * same index, and entries past six are ignored.
     */
    fun setTimes(views: RemoteViews, times: Array<String>) =
        timeViewIds.forEachIndexed { i, id -> views.setTextViewText(id, times[i]) }

    fun setPrayerTimes(views: RemoteViews, times: Array<String>) = setTimes(views, times)

    /** The colour and icon of the current prayer: the last time not later than now (isha before fajr). */
    fun setTimeStyles(context: Context, views: RemoteViews, times: Array<String>) {
        // Now is formatted with the times' own zero-padded 24-hour pattern, so a plain string
        // comparison orders them correctly.
        val now = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
        // Example: with times 05:10, 06:40, 13:00, 17:20, 19:50 and 21:10, a time of 14:05 gives 2
        // (dhuhr). At 04:30 no time is earlier, so the result is 5 (isha).
        current = times.indices.lastOrNull { times[it] <= now } ?: 5
        // The colour goes through setInt because RemoteViews can only replay setter calls on the
        // widget's views.
        views.setInt(
            R.id.layout_widget_prayer_times_container, "setBackgroundColor",
            ContextCompat.getColor(context, timeColors[current])
        )
        views.setImageViewResource(R.id.time_icon, timeIcons[current])
    }

    /** No shadows on the current row; a left one on every other row, plus a bottom one above it and a top one below it. */
    fun setShadows(context: Context, views: RemoteViews) {
        // Example with current 2: rows 0, 1, 3, 4 and 5 show a left shadow, row 3 shows its top
        // shadow, and row 1 its bottom one. Every other top and bottom shadow is hidden.
        for (i in 0..5) {
            val left = if (i == current) View.GONE else View.VISIBLE
            val top = if (i == current + 1) View.VISIBLE else View.GONE
            val bottom = if (i == current - 1) View.VISIBLE else View.GONE
            // An id of 0 marks a row without such a shadow, so it is skipped rather than passed to
            // setViewVisibility.
            topShadowIds[i].takeIf { it != 0 }?.let { views.setViewVisibility(it, top) }
            views.setViewVisibility(leftShadowIds[i], left)
            bottomShadowIds[i].takeIf { it != 0 }?.let { views.setViewVisibility(it, bottom) }
        }
    }

    /** Marks the current prayer as the times pass: its colour, icon and shadows. */
    fun updateAlarms(context: Context, views: RemoteViews, times: Array<String>) {
        // The order matters, because setShadows reads the index that setTimeStyles has just
        // stored.
        setTimeStyles(context, views, times)
        setShadows(context, views)
    }

    /** Pushes [views] to every placed widget of [TimeWidgetProvider]. */
    fun refresh(context: Context, views: RemoteViews) {
        val manager = AppWidgetManager.getInstance(context)
        // With no widget placed, the id array is empty and the views go nowhere.
        manager.updateAppWidget(manager.getAppWidgetIds(ComponentName(context, TimeWidgetProvider::class.java)), views)
    }

    private companion object {
        /**
         * All six arrays share one position per prayer, so a reorder in one must be repeated in
         * all of them.
         */
        val timeViewIds = intArrayOf(R.id.fajr_time, R.id.sunrise_time, R.id.dhuhr_time, R.id.asr_time, R.id.maghrib_time, R.id.isha_time)
        val timeColors = intArrayOf(R.color.fajr, R.color.sunrise, R.color.dhuhr, R.color.asr, R.color.maghrib, R.color.isha)
        val timeIcons = intArrayOf(R.drawable.ic_fajr_large, R.drawable.ic_sunrise_large, R.drawable.ic_dhuhr_large, R.drawable.ic_asr_large, R.drawable.ic_maghrib_large, R.drawable.ic_isha_large)
        // 0: fajr has no top shadow and isha no bottom one.
        val topShadowIds = intArrayOf(0, R.id.sunrise_shadow_top, R.id.dhuhr_shadow_top, R.id.asr_shadow_top, R.id.maghrib_shadow_top, R.id.isha_shadow_top)
        val leftShadowIds = intArrayOf(R.id.fajr_shadow_left, R.id.sunrise_shadow_left, R.id.dhuhr_shadow_left, R.id.asr_shadow_left, R.id.maghrib_shadow_left, R.id.isha_shadow_left)
        val bottomShadowIds = intArrayOf(R.id.fajr_shadow_bottom, R.id.sunrise_shadow_bottom, R.id.dhuhr_shadow_bottom, R.id.asr_shadow_bottom, R.id.maghrib_shadow_bottom, 0)
    }
}
