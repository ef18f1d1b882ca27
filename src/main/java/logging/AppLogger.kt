/*
 * Sends debug messages through Timber, which drops them unless a tree is planted.
 */
package logging

import timber.log.Timber

object AppLogger {
    fun log(message: String) = Timber.d(message)
}
