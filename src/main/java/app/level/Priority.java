/*
 * Three ordered levels, from lowest to highest.
 */
package app.level;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH
}
