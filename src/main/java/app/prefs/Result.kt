/*
 * Models an outcome as either a Success value or an Error message.
 */
package app.prefs

sealed class Result<out T> {
    data class Success<out T>(val result: T) : Result<T>()
    data class Error(val error: String, val code: Int = 0) : Result<Nothing>()
}
