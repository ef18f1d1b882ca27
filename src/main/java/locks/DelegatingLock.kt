/*
 * Forwards lock and unlock to a wrapped Lock, a ReentrantLock by default, which subclasses reach
 * through getLock.
 */
package locks

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class DelegatingLock(private val lock: Lock = ReentrantLock()) : ExclusiveLock {
    protected val getLock: Lock get() = lock
    override fun lock() = lock.lock()

    override fun unlock() = lock.unlock()
}
