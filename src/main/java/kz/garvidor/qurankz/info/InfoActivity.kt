/*
 * Shows the About screen by putting InfoFragment in place of the activity's content view.
 */
package kz.garvidor.qurankz.info

import android.os.Bundle
import app.info.InfoFragment
import kz.garvidor.qurankz.activity.BaseActivity

/** The About screen: hosts InfoFragment. */
class InfoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only on a fresh start, because after recreation the fragment manager restores
        // InfoFragment itself and a second replace would build another one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, InfoFragment())
                .commit()
        }
    }
}
