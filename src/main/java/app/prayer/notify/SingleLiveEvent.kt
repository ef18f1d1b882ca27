/*
 * Defines a LiveData that delivers each value set on it at most once, so a re-subscribing observer
 * does not replay an old event.
 */
package app.prayer.notify

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

open class SingleLiveEvent<T>() : MutableLiveData<T>() {

	/**
	 * This flag is set by every setValue and cleared by the first wrapped observer that sees it.
	 */
	private val pending: AtomicBoolean = AtomicBoolean(false)

	override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

		// With several observers, only the first one notified receives the value, and the others
		// are skipped.
		super.observe(owner, Observer { t ->
			if (pending.compareAndSet(true, false)) {
				observer.onChanged(t)
			}
		})

	}

	override fun setValue(t: T?) {
		pending.set(true)
		super.setValue(t)
	}

	/**
	 * Setting null still goes through setValue, so observers receive null once.
	 */
	fun clear() {
		value = null
	}

}
