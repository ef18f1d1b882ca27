/*
 * Keeps the per-prayer notification toggles in step with stored settings and scheduled alarms.
 * Each public enable or disable call goes through one private helper that changes alarms first,
 * then stores the flag, then rereads all five flags into a new state object published through
 * LiveData. Disabling also cancels every alarm once the settings report that nothing is enabled.
 */
package app.prayertimes.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import prayer.NotificationSettings
import prayer.Prayer
import prayeralarm.PrayerAlarmScheduler

class PrayerNotificationsViewModel(
    private val notificationSettings: NotificationSettings,
    private val alarmScheduler: PrayerAlarmScheduler
) : ViewModel() {
    /**
     * Only readState writes this; observers get the read-only state view below.
     */
    private val mutableState = MutableLiveData<PrayerNotificationsState>()
    val state: LiveData<PrayerNotificationsState> = mutableState

    /**
     * State is read from settings at construction, and again after each enable or disable call
     * below has stored its flag.
     */
    init {
        readState()
    }

    private fun readState() {
        // Assigning value directly needs the main thread, so every public method here must be
        // called from it.
        mutableState.value = PrayerNotificationsState(
            fajr = notificationSettings.isPrayerNotificationEnabled(Prayer.Fajr),
            dhuhr = notificationSettings.isPrayerNotificationEnabled(Prayer.Dhuhr),
            asr = notificationSettings.isPrayerNotificationEnabled(Prayer.Asr),
            maghrib = notificationSettings.isPrayerNotificationEnabled(Prayer.Maghrib),
            isha = notificationSettings.isPrayerNotificationEnabled(Prayer.Isha)
        )
    }
    private fun disableNotification(prayer: Prayer) {
        alarmScheduler.cancelPrayerAlarm(prayer)
        notificationSettings.setPrayerNotificationEnabled(prayer, false)
        readState()
        // Runs after the flag is stored as false, so turning off the last enabled prayer makes
        // this check pass.
        cancelIfAllDisabled()
    }

    private fun cancelIfAllDisabled() {
        if (notificationSettings.isAllDisabled()) {
            alarmScheduler.cancelAllAlarms()
        }
    }

    private fun enableNotification(prayer: Prayer) {
        alarmScheduler.schedulePrayerAlarm(prayer)
        // The daily update is scheduled on every enable, whether or not other prayers are already
        // enabled.
        alarmScheduler.scheduleDailyUpdate()
        notificationSettings.setPrayerNotificationEnabled(prayer, true)
        readState()
    }

    fun disableFajr() = disableNotification(Prayer.Fajr)

    fun disableDhuhr() = disableNotification(Prayer.Dhuhr)

    fun disableAsr() = disableNotification(Prayer.Asr)

    fun disableMaghrib() = disableNotification(Prayer.Maghrib)

    fun disableIsha() = disableNotification(Prayer.Isha)

    fun enableFajr() = enableNotification(Prayer.Fajr)

    fun enableDhuhr() = enableNotification(Prayer.Dhuhr)

    fun enableAsr() = enableNotification(Prayer.Asr)

    fun enableMaghrib() = enableNotification(Prayer.Maghrib)

    fun enableIsha() = enableNotification(Prayer.Isha)
}
