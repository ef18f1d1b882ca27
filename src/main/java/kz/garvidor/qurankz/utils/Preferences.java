/*
 * Wraps AppPreferences so older callers can read the selected city under their own method names.
 * Each getInstance call builds a new wrapper, while the values themselves stay in AppPreferences.
 */
package kz.garvidor.qurankz.utils;

import android.content.Context;

import app.prefs.AppPreferences;

/**
 * The app's preferences under the names the older screens and widget call. The values live in
 * the single {@link AppPreferences}.
 */
public class Preferences {
    private final AppPreferences preferences;

    private Preferences(AppPreferences preferences) {
        this.preferences = preferences;
    }

    public static Preferences getInstance(Context context) {
        return new Preferences(AppPreferences.getInstance(context));
    }

    /**
     * The selected city as JSON; AppPreferences answers its default city when none was chosen.
     */
    public String getSelectedCity() {
        return preferences.getSelectedCityJson();
    }

    /**
     * Returns the same JSON as getSelectedCity.
     */
    public String getCityJson() {
        return getSelectedCity();
    }
}
