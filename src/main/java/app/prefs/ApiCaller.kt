package app.prefs

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope

object ApiCaller {
    suspend fun <T> apiCall(call: suspend () -> T): Result<T> {
        return try {
            // coroutineScope makes failures of children launched inside call surface here.
            coroutineScope {
                Result.Success(call())
            }
        } catch (e: CancellationException) {
            // A cancelled caller stays cancelled.
            throw e
        } catch (e: Throwable) {
            // Any other failure, not only exceptions, is turned into an error result
            Result.Error(e.message ?: "__")
        }
    }
}
