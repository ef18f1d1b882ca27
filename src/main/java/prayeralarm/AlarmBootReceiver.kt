/*
 * Reschedules prayer alarms when it receives an intent, using a scheduler and settings injected
 * through Koin. Unless every notification is disabled, it sets the next post-midnight update and
 * reloads prayer times. Then it sets an alarm for each prayer except sunrise whose notification is
 * enabled.
 */
package prayeralarm

import android.content.Context
import android.content.Intent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import prayer.NotificationSettings
import prayer.Prayer

class AlarmBootReceiver : KoinComponent {

    private val alarmScheduler by inject<PrayerAlarmScheduler>()
    private val notificationSettings by inject<NotificationSettings>()

    fun onReceive(context: Context, intent: Intent?) {
        if (!notificationSettings.isAllDisabled()) {
            alarmScheduler.scheduleDailyUpdate()
            alarmScheduler.loadPrayerTimes()
        }
        Prayer.prayersWithoutSunrise.forEach { prayer ->
            if (notificationSettings.isPrayerNotificationEnabled(prayer)) {
                alarmScheduler.schedulePrayerAlarm(prayer)
            }
        }
    }

}
