/*
 * Passes boot-completed broadcasts on to AlarmBootReceiver and ignores all other actions.
 */
package kz.garvidor.qurankz.core.ui.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import prayeralarm.AlarmBootReceiver

class QuranBootReceiver : BroadcastReceiver() {
    /**
     * Built on first use, so broadcasts with other actions never construct it.
     */
    private val service by lazy { AlarmBootReceiver() }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED -> service.onReceive(context, intent)
        }
    }
}
