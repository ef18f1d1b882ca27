package app.logging

abstract class Logger(
    level: LogLevel
) {
    var level: LogLevel = level
        private set

    abstract fun write(level: LogLevel, msg: String)

    /**
     * A message passes when its level is at or after the logger's. For example, an INFO logger
     * passes INFO and ERROR but drops DEBUG.
     */
    private fun isLoggable(msgLevel: LogLevel): Boolean =
        level.compareTo(msgLevel) <= 0

    private fun log(msgLevel: LogLevel, msg: String) {
        if (isLoggable(msgLevel)) {
            write(msgLevel, msg)
        }
    }

    fun debug(msg: String) {
        log(LogLevel.DEBUG, msg)
    }

    fun info(msg: String) {
        log(LogLevel.INFO, msg)
    }

    fun error(msg: String) {
        log(LogLevel.ERROR, msg)
    }

    /** Returns whether messages of [lvl] are written by this logger. */
    fun isEnabled(lvl: LogLevel): Boolean =
        level.compareTo(lvl) <= 0

    /** Builds the message only when [lvl] is enabled. */
    fun log(lvl: LogLevel, msg: () -> String) {
        // msg() runs only when the level is enabled. The inner log repeats the same check.
        if (isEnabled(lvl)) {
            log(lvl, msg())
        }
    }
}
