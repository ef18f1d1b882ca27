/*
 * Reads index 0 of AppCompat's application locales on every access, and falls back to the JVM
 * default when that list is empty.
 */
package prefs

import androidx.appcompat.app.AppCompatDelegate
import java.util.Locale

/** The app's language: the one chosen in the app (per-app locale), else the device's. */
object AppLocale {
    val locale: Locale
        get() = AppCompatDelegate.getApplicationLocales()[0] ?: Locale.getDefault()
}
