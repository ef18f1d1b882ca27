/*
 * Shows the tutorial screen with a close icon as the up button, and records in preferences that
 * the tutorial was shown as soon as the screen is created, before the user reads or closes it.
 */
package kz.garvidor.qurankz.activity

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import kz.kokzhiek.qurankz.R
import app.prefs.AppPreferences

class TutorialActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)

        AppPreferences.getInstance(this).setTutorialDisplayed(true)
    }
}
