/*
 * Keeps the app's settings in one private preferences file and hands out defaults when a key is
 * missing. One shared instance is created lazily by getInstance. Creating it also looks up the
 * device's last known location and, if one is found, stores it over any saved coordinates. Each
 * setter writes its keys through apply, so the new value is readable at once while the disk write
 * happens in the background. The font key holds a file name from FontManager.fontFiles, which
 * links setFont, getFont and FontManager.
 */
package app.prefs;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

/**
 * This wrapper around the app's preferences add the necessary default values in case the given preference is missing.
 */
public class AppPreferences {
    /**
     * Holds the shared instance; only the context given on the first getInstance call is used to
     * build it, and later contexts are ignored.
     */
    private static AppPreferences instance = null;

    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        // The name, package name plus "_preferences", is the file name Android uses for its
        // default shared preferences.
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);

        // Must run after preferences is assigned, because restoreLocation writes through
        // setLocation.
        restoreLocation(context);
    }

    /**
     * Returns the last known fix from the best enabled provider, or null when neither location
     * permission is granted or no fix exists.
     */
    private Location findLastLocation(Context context) {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setCostAllowed(true);
        // Passing true to getBestProvider below picks only enabled providers; setCostAllowed(true)
        // lets providers that may cost money qualify.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        try {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // When no provider matches, getBestProvider gives null and getLastKnownLocation
                // throws IllegalArgumentException, which the catch turns into a null result.
                Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, true));

                if (location == null) {
                    // A fine fix may be missing while a coarse one exists, so the lookup is
                    // retried with looser accuracy.
                    criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                    location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, true));
                }

                return location;
            }
        } catch (IllegalArgumentException e) {
            // no suitable location provider
        }

        return null;
    }

    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }

        return instance;
    }

    /**
     * Leaves the stored coordinates untouched when no location is found, so getLocation keeps
     * returning the last saved pair or zeros.
     */
    private void restoreLocation(Context context) {
        Location location = findLastLocation(context);

        if (location != null) {
            // Doubles are narrowed to float, keeping about seven significant digits.
            setLocation((float) location.getLatitude(), (float) location.getLongitude());
        }
    }

    public void setShowTorsarioKazakh(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("show_torsario_kazakh", value);
        editor.apply();
    }

    public void setShowTorsarioRussian(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("show_torsario_russian", value);
        editor.apply();
    }

    public void setShowTorsarioTranslit(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("show_torsario_translit", value);
        editor.apply();
    }

    /**
     * fontIndex must lie in 0 to fontFiles.length minus 1, or the array lookup throws; the file
     * name is stored, not the index.
     */
    public void setFont(int fontIndex) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("font", FontManager.fontFiles[fontIndex]);
        editor.apply();
    }

    /**
     * The key is the file name with "last_read_book_page" appended and no separator, so for
     * "a.txt" it is "a.txtlast_read_book_page".
     */
    public void setLastReadBookPage(String fileName, int index) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(fileName + "last_read_book_page", index);
        editor.apply();
    }

    public void setLastReadTorsarioPage(int index) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt("last_read_torsario_page", index);
        editor.apply();
    }

    public void setLastReadQuranPage(int index) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt("last_read_quran_page", index);
        editor.apply();
    }

    public void setLocation(float latitude, float longitude) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putFloat("location_latitude", latitude);
        editor.putFloat("location_longitude", longitude);
        editor.apply();
    }

    public void setNightMode(boolean nightMode) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("night_mode", nightMode);
        editor.apply();
    }

    /**
     * The string is stored as given, with no JSON check.
     */
    public void setSelectedCityJson(String value) {
        preferences.edit().putString("selected_city_json", value).apply();
    }

    public void setShowArabic(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("show_arabic", value);
        editor.apply();
    }

    public void setShowKazakh(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("show_kazakh", value);
        editor.apply();
    }

    public void setShowRussian(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("show_russian", value);
        editor.apply();
    }

    public void setShowBelberex(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("show_belberex", value);
        editor.apply();
    }

    public void setShowTranslit(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("show_translit", value);
        editor.apply();
    }

    public void setTutorialDisplayed(boolean value) {
        preferences.edit().putBoolean("tutorial_displayed", value).apply();
    }

    public int getArabicFontSize() {
        // Falls back to a size of 20 when never set.
        return preferences.getInt("arabic_font_size", 20);
    }

    public String getBooks() {
        // Falls back to an empty JSON object when no books were saved.
        return preferences.getString("books", "{}");
    }

    /**
     * Zero means no update date was ever stored.
     */
    public long getBookLastUpdatedDate() {
        return preferences.getLong("book_last_updated_date", 0);
    }

    public String getFont() {
        // An empty string makes FontManager.loadTypeface use the default typeface, and indexOfFont
        // maps it to index 0.
        return preferences.getString("font", "");
    }

    public int getLastReadBookPage(String fileName) {
        return preferences.getInt(fileName + "last_read_book_page", 0);
    }

    public int getLastReadTorsarioPage() {
        return preferences.getInt("last_read_torsario_page", 0);
    }

    public int getLastReadQuranPage() {
        return preferences.getInt("last_read_quran_page", 0);
    }

    public String getSelectedCityJson() {
        // The fallback is a JSON city object with an id, latitude, longitude, a time zone and
        // titles in three languages.
        return preferences.getString("selected_city_json", "{\"id\":1,\"latitude\":43.25,\"longitude\":76.9,\"timezone\":\"Asia/Almaty\",\"title\":{\"ru\":\"Алматы\",\"kk\":\"Алматы\",\"en\":\"Almaty\"}}");
    }

    public boolean isShowTorsarioArabic() {
        // Like the other display flags here except belberex, this one defaults to shown.
        return preferences.getBoolean("show_torsario_arabic", true);
    }

    public boolean isShowTorsarioKazakh() {
        return preferences.getBoolean("show_torsario_kazakh", true);
    }

    public boolean isShowTorsarioRussian() {
        return preferences.getBoolean("show_torsario_russian", true);
    }

    public boolean isShowTorsarioTranslit() {
        return preferences.getBoolean("show_torsario_translit", true);
    }

    public boolean isNightMode() {
        // Night mode is off until set.
        return preferences.getBoolean("night_mode", false);
    }

    public boolean isShowArabic() {
        return preferences.getBoolean("show_arabic", true);
    }

    public boolean isShowKazakh() {
        return preferences.getBoolean("show_kazakh", true);
    }

    public boolean isShowRussian() {
        return preferences.getBoolean("show_russian", true);
    }

    /**
     * Unlike the other display flags, belberex defaults to off.
     */
    public boolean isShowBelberex() {
        return preferences.getBoolean("show_belberex", false);
    }

    public boolean isShowTranslit() {
        return preferences.getBoolean("show_translit", true);
    }

    /**
     * The coordinates setLocation stored, latitude first; 0 where none was stored.
     */
    public float[] getLocation() {
        return new float[] {preferences.getFloat("location_latitude", 0), preferences.getFloat("location_longitude", 0)};
    }

    public boolean isTutorialDisplayed() {
        // Stays false until setTutorialDisplayed(true) is called.
        return preferences.getBoolean("tutorial_displayed", false);
    }

    /**
     * No range check: any int, including zero or negatives, is stored.
     */
    public void setArabicFontSize(int value) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt("arabic_font_size", value);
        editor.apply();
    }

    /**
     * The caller's string replaces the whole stored value; getBooks returns it unchanged.
     */
    public void setBooks(String value) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("books", value);
        editor.apply();
    }

    /**
     * The value is stored as given; getBookLastUpdatedDate reads 0 until this is called.
     */
    public void setBookLastUpdatedDate(long value) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putLong("book_last_updated_date", value);
        editor.apply();
    }

    public void setShowTorsarioArabic(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("show_torsario_arabic", value);
        editor.apply();
    }
}
