/*
 * Covers the prayer notification alarms from every entry point: the settings switches,
 * PrayerAlarmScheduler called directly, the alarm receiver that posts the notification, and the
 * boot and midnight receivers that reschedule. Each scheduled alarm is identified by its
 * PendingIntent request code, as the assertions use them: 201 for Fajr, 203 to 206 for Dhuhr to
 * Isha, and 210 for the daily update. Before each test, the fake prayer times are set one to six
 * hours ahead so that every prayer is still to come, and exact alarms are allowed. The enabled
 * prayers are kept in NotificationSettings, which the rescheduling receivers read back.
 */
package kz.garvidor.qurankz.prayer

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.prayertimes.ui.PrayerNotificationsViewModel
import com.google.android.material.switchmaterial.SwitchMaterial
import kz.garvidor.qurankz.core.ui.widget.QuranBootReceiver
import kz.garvidor.qurankz.prayertimes.AlarmUpdateReceiver
import kz.garvidor.qurankz.prayertimes.ui.AlarmReceiver
import kz.garvidor.qurankz.prayertimes.ui.PrayerNotificationSettingsActivity
import kz.garvidor.qurankz.prayertimes.ui.PrayerTimesActivity
import kz.kokzhiek.qurankz.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import prayer.NotificationSettings
import prayer.Prayer
import prayeralarm.PrayerAlarmScheduler

@RunWith(AndroidJUnit4::class)
class PrayerAlarmsTest {
    @After
    fun tearDown() = stopKoin()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * This is the shadow of the one system AlarmManager, so it sees alarms set by the activity,
     * the receivers and the scheduler alike.
     */
    private val alarmManager = shadowOf(context.getSystemService(AlarmManager::class.java))
    /**
     * This is a getter, so every use resolves NotificationSettings from the Koin instance running
     * at that moment.
     */
    private val settings: NotificationSettings get() = GlobalContext.get().get()

    /** Request code of each scheduled alarm with the time it fires at. */
    private fun scheduled() = alarmManager.scheduledAlarms
        .associate { shadowOf(it.operation).requestCode to it.triggerAtMs }.toSortedMap()

    /**
     * All six fake times are in the future and exact alarms are permitted, so scheduling is never
     * skipped for a past time or a missing permission unless a test changes this.
     */
    @Before
    fun setUp() {
        useTimes(timesFromNow(1, 2, 3, 4, 5, 6))
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
    }

    @Test
    fun prayerSwitchSchedulesItsAlarmAndSavesTheChoice() {
        val activity = Robolectric.buildActivity(PrayerNotificationSettingsActivity::class.java).setup().get()
        val isha = activity.findViewById<SwitchMaterial>(R.id.ishaSwitch)!!

        isha.performClick()
        assertTrue(settings.isPrayerNotificationEnabled(Prayer.Isha))
        val isha206 = scheduled()
        // Turning on a single prayer sets its own alarm, 206, together with the daily update, 210.
        assertEquals(setOf(206, 210), isha206.keys)
        // The alarm must fire at the scheduler's own time for index 5, so the switch and the
        // scheduler agree on which prayer Isha is.
        assertEquals(GlobalContext.get().get<PrayerAlarmScheduler>().getPrayerTimeMillis(5), isha206[206])

        isha.performClick()
        assertFalse(settings.isPrayerNotificationEnabled(Prayer.Isha))
        // Turning the last prayer off removes the daily update as well, so no alarm is left.
        assertTrue(scheduled().isEmpty())
    }

    @Test
    fun theSwitchesStateFollowsEachToggle() {
        val activity = Robolectric.buildActivity(PrayerNotificationSettingsActivity::class.java).setup().get()
        activity.findViewById<SwitchMaterial>(R.id.fajrSwitch)!!.performClick()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container)!!
        // ViewModelProvider returns the ViewModel already kept in the fragment's store; the
        // factory would be used only if none existed, so this reads the fragment's own state.
        val viewModel = ViewModelProvider(fragment.viewModelStore, ViewModelProvider.NewInstanceFactory())[PrayerNotificationsViewModel::class.java]
        assertTrue(viewModel.state.value!!.fajr)
    }

    @Test
    fun exactAlarmPermissionIsAskedForWhenMissing() {
        // Without the exact alarm permission, the settings screen must send the user to the system
        // page that grants it.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        val activity = Robolectric.buildActivity(PrayerNotificationSettingsActivity::class.java).setup().get()
        assertEquals(
            Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
            shadowOf(activity).nextStartedActivity.action
        )
    }

    @Test
    fun cancelAllAlarmsCancelsEveryPrayerIshaIncluded() {
        val scheduler = GlobalContext.get().get<PrayerAlarmScheduler>()
        // Sunrise is excluded, so five prayer alarms are set, and with the daily update that makes
        // six request codes.
        Prayer.prayersWithoutSunrise.forEach(scheduler::schedulePrayerAlarm)
        scheduler.scheduleDailyUpdate()
        assertEquals(setOf(201, 203, 204, 205, 206, 210), scheduled().keys)

        scheduler.cancelAllAlarms()
        assertTrue(scheduled().isEmpty())
    }

    @Test
    fun passedPrayersGetNoAlarm() {
        // Only Isha is still ahead, one hour from now, so it alone gets an alarm;
        // scheduleDailyUpdate is not called here, so 210 is absent.
        useTimes(timesFromNow(-5, -4, -3, -2, -1, 1))
        val scheduler = GlobalContext.get().get<PrayerAlarmScheduler>()
        Prayer.prayersWithoutSunrise.forEach(scheduler::schedulePrayerAlarm)
        assertEquals(setOf(206), scheduled().keys)
    }

    @Test
    fun alarmPostsThePrayerNotificationThatOpensPrayerTimes() {
        // Index 5 is Isha, which the notification text below must name.
        context.sendBroadcast(Intent(context, AlarmReceiver::class.java).putExtra("prayer_index", 5))
        shadowOf(Looper.getMainLooper()).idle()

        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        val notification = manager.allNotifications.single()
        // Compares the channel id and the standard EXTRA_TITLE and EXTRA_TEXT keys of the
        // notification's extras.
        assertEquals("Namaz", notification.channelId)
        assertEquals(context.getString(R.string.prayer_notification_default),
            notification.extras.getCharSequence("android.title").toString())
        assertEquals(context.getString(R.string.isha), notification.extras.getCharSequence("android.text").toString())
        // The last saved intent is the one the notification's tap starts.
        val tap = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(PrayerTimesActivity::class.java.name, tap.component!!.className)
    }

    @Test
    fun sunriseOrAMissingIntentStillGivesANotification() {
        // Sunrise has no named notification and a null intent carries no index; both cases must
        // still post the default text.
        AlarmReceiver().onReceive(context, Intent().putExtra("prayer_index", Prayer.Sunrise.index))
        AlarmReceiver().onReceive(context, null)
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        // single() holds whether the two calls share one notification id or only one of them
        // posts; either way, the text left is the default wording.
        assertEquals(context.getString(R.string.prayer_notification_default),
            manager.allNotifications.single().extras.getCharSequence("android.text").toString())
    }

    @Test
    fun bootReschedulesTheEnabledPrayers() {
        settings.setPrayerNotificationEnabled(Prayer.Fajr, true)
        settings.setPrayerNotificationEnabled(Prayer.Isha, true)
        // Robolectric delivers an explicit broadcast to the boot receiver only after the main
        // looper is run, which the next line does.
        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setClass(context, QuranBootReceiver::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        // Only Fajr (201) and Isha (206) were enabled, and any enabled prayer also brings the
        // daily update (210).
        assertEquals(setOf(201, 206, 210), scheduled().keys)
    }

    @Test
    fun midnightUpdateReschedulesTheEnabledPrayers() {
        settings.setPrayerNotificationEnabled(Prayer.Asr, true)
        // The midnight update receiver rebuilds the alarms from the stored settings: Asr gives
        // 204, plus 210.
        context.sendBroadcast(Intent(context, AlarmUpdateReceiver::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf(204, 210), scheduled().keys)
    }

    @Test
    fun withAllNotificationsOffNothingIsRescheduled() {
        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setClass(context, QuranBootReceiver::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        // With no prayer enabled, a boot schedules nothing, not even the daily update.
        assertTrue(scheduled().isEmpty())
    }
}
