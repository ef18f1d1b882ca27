/*
 * Replaces a blocking acquire with 50 ms tryLock attempts, running checkCancelled between failed
 * attempts so a throwing callback can end the wait.
 */
package locks

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class InterruptibleLock(
    lock: Lock,
    private val checkCancelled: Runnable,
    private val interruptedExceptionHandler: (InterruptedException) -> Unit
) : DelegatingLock(lock) {

    constructor(checkCancelled: Runnable, interruptedExceptionHandler: (InterruptedException) -> Unit) : this(
        ReentrantLock(),
        checkCancelled,
        interruptedExceptionHandler
    )

    override fun lock() {
        // we need to handle InterruptedException
        try {
            while (!getLock.tryLock(50, TimeUnit.MILLISECONDS)) {
                // An exception thrown here escapes lock() before the lock is held.
                checkCancelled.run()
            }
        } catch (e: InterruptedException) {
            // After the handler returns, lock() returns normally without holding the lock.
            interruptedExceptionHandler.invoke(e)
        }
    }
}
