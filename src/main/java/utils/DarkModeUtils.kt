/*
 * Sets AppCompat's process-wide default night mode to off. An activity that sets its own local
 * night mode keeps that mode.
 */
package utils

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate

object DarkModeUtils {
    /**
     * The app is drawn light; the reader screens follow their own night-mode setting, not the
     * system's dark mode.
     */
    @JvmStatic
    fun setupDefaultDarkModeValue(context: Context) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
}
