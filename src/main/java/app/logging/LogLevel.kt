/*
 * Logging severities, ordered from lowest to highest by their declaration order.
 */
package app.logging

enum class LogLevel {
    DEBUG,
    INFO,
    ERROR,
    NONE
}
