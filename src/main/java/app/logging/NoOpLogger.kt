/*
 * Logger that discards every message; level NONE also filters lower levels.
 */
package app.logging

class NoOpLogger: Logger(LogLevel.NONE) {
    override fun write(level: LogLevel, msg: String) {
        // do nothing
    }
}
