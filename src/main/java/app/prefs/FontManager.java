/*
 * Lists the bundled fonts as two arrays that match by index and keeps one loaded Typeface in a
 * static field. loadTypeface fills that field from the fonts asset folder, and getTypeface reads
 * it. indexOfFont turns a stored file name back into its array index.
 */
package app.prefs;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {
    public static final String[] fontNames = {"Arabtype", "me_quran", "Saleem", "ScheherazadeRegOT"};
    public static final String[] fontFiles = {"arabtype.ttf", "me_quran.ttf", "Saleem.ttf", "ScheherazadeRegOT.ttf"};

    private static Typeface currentTypeface;

    /**
     * Returns 0 for an unknown, empty or null name, the same as for the first font.
     */
    public static int indexOfFont(String font) {
        for (int i = 0; i < fontFiles.length; i++) {
            if (fontFiles[i].equals(font)) {
                return i;
            }
        }

        return 0;
    }

    public static Typeface getTypeface() {
        // Null until loadTypeface has run once.
        return currentTypeface;
    }

    /**
     * A null or empty name, or a failed load, sets Typeface.DEFAULT, so the field is never null
     * after this call.
     */
    public static void loadTypeface(Context context, String fontFile) {
        try {
            if (fontFile == null || fontFile.isEmpty()) {
                currentTypeface = Typeface.DEFAULT;
            } else {
                currentTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFile);
            }
        } catch (RuntimeException e) {
            currentTypeface = Typeface.DEFAULT;
            e.printStackTrace();
        }
    }
}
