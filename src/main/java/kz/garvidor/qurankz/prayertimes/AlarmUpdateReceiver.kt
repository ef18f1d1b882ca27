package kz.garvidor.qurankz.prayertimes

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import prayeralarm.AlarmBootReceiver

/**
 * Forwards every received broadcast to a lazily created [AlarmBootReceiver].
 */
class AlarmUpdateReceiver : BroadcastReceiver() {
    private val alarmUpdater: AlarmBootReceiver by lazy { AlarmBootReceiver() }
    
    /**
     * Runs on every delivered broadcast; the intent may be null and is passed through unchanged to
     * the rescheduling.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        alarmUpdater.onReceive(context, intent)
    }
}
