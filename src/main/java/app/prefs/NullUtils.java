package app.prefs;

public final class NullUtils {
    public static final <T> T firstNonNull(T first, T second) {
        if (first == null) {
            return second;
        }

        return first;
    }

    /**
     * Returns zero, boxed as Integer, when number is null; read the result through Number's
     * accessors (intValue, longValue), as a null Long gives no Long back.
     */
    public static final <T extends Number> Number nonNullOrZero(T number) {
        return firstNonNull(number, (Number) 0);
    }
}
