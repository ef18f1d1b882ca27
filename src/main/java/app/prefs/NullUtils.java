package app.prefs;

public final class NullUtils {
    public static final <T> T firstNonNull(T first, T second) {
        if (first == null) {
            return second;
        }

        return first;
    }

    /**
     * Returns zero, boxed as Integer, when number is null.
     */
    public static final <T extends Number> T nonNullOrZero(T number) {
        return firstNonNull(number, (T) (Integer) 0);
    }
}
