/*
 * Shared constant values: a fixed ordering of string numbers, a kk-KZ locale and string resource
 * ids.
 */
package app.prefs;

import java.util.Locale;

import kz.kokzhiek.qurankz.R;

public class Constants {
    /**
     * 23 entries, kept as strings in this fixed order.
     */
    public static final String[] surahOrder = {"1", "3", "12", "4", "20", "10", "22", "17", "21", "16", "9", "18", "6", "11", "5", "8", "19", "23", "14", "13", "2", "15", "7"};
    public static final Locale kazakhLocale = new Locale("kk", "KZ");
    /**
     * The same Locale object as kazakhLocale under a second name.
     */
    public static final Locale LOCALE_KZ = kazakhLocale;
    /**
     * Seven resource ids in fixed order, ending with next_fajr after isha.
     */
    public static int[] prayerNameIds = {R.string.fajr, R.string.sunrise, R.string.dhuhr, R.string.asr, R.string.maghrib, R.string.isha, R.string.next_fajr};
}
