package app.qibla.compass;

public enum LicenseState {
    TEMPORARY,
    CONFIRMED,
    DEFAULT;

    /**
     * Built once from values(), so ENTRIES follows declaration order.
     */
    private static final fg.a_2 ENTRIES = fg.b_2.a(values());
}
