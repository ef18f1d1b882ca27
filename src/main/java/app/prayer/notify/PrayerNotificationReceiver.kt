/*
 * Re-arms prayer alarms whenever onReceive is called, using a scheduler and settings that Koin
 * injects lazily on first use.
 */
package app.prayer.notify

import android.content.Context
import android.content.Intent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import prayer.NotificationSettings
import prayer.Prayer
import prayeralarm.PrayerAlarmScheduler

class PrayerNotificationReceiver : KoinComponent {

	private val notifier: PrayerAlarmScheduler by inject()

	private val notificationSettings: NotificationSettings by inject()

	/**
	 * The daily update is skipped only when all notifications are off. Each prayer is then checked
	 * separately, and only enabled ones get an alarm.
	 */
	fun onReceive(context: Context, intent: Intent) {
		if (!notificationSettings.isAllDisabled()) notifier.scheduleDailyUpdate()
		for (prayer in Prayer.allPrayers)
			if (notificationSettings.isPrayerNotificationEnabled(prayer))
				notifier.schedulePrayerAlarm(prayer)
	}
}
