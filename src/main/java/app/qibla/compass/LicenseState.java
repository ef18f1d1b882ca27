/*
 * Enum listing three license states: TEMPORARY, CONFIRMED and DEFAULT.
 */
package app.qibla.compass;

public enum LicenseState {
    TEMPORARY,
    CONFIRMED,
    DEFAULT
}
