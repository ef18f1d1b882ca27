/*
 * Hosts the prayer notification settings screen, taking the toolbar and status bar colours from
 * its launch intent. Callers build that intent with createIntent. onCreate inflates the layout,
 * paints the toolbar and status bar, passes the toolbar to setupToolbar, then places
 * PrayerNotificationsFragment in the container and hands it the toolbar colour as its theme.
 */
package kz.garvidor.qurankz.prayertimes.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import kz.kokzhiek.qurankz.R
import kz.garvidor.qurankz.activity.BaseActivity

class PrayerNotificationSettingsActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context, color: Int, statusBar: Int): Intent {
            return Intent(context, PrayerNotificationSettingsActivity::class.java).apply {
                putExtra("toolbar_color", color)
                putExtra("statusbar_color", statusBar)
            }
        }
    }

    private fun showFragment(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)

        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        transaction.commit()
    }

    /**
     * Read from the intent on first access; a missing extra yields 0, which is a fully transparent
     * colour.
     */
    private val toolbarColor: Int by lazy { intent.getIntExtra("toolbar_color", 0) }
    private val statusBarColor: Int by lazy { intent.getIntExtra("statusbar_color", 0) }

    private fun applyColors(color: Int, statusBar: Int) {
        // The !! throws if the layout has no view with this id.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.setBackgroundColor(color)
        applyStatusBarColor(statusBar)
        setupToolbar(toolbar)
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        setContentView(R.layout.activity_prayer_notification_settings)
        applyColors(toolbarColor, statusBarColor)
        // Not added to the back stack, so Back leaves the activity instead of emptying the
        // container. This runs on every onCreate, so after recreation it replaces whatever
        // fragment was restored.
        showFragment(PrayerNotificationsFragment.newInstance(toolbarColor), false)
    }
}
