// Part of the Readium stand-in (see ../bookshelf/BookshelfViewModel.kt): one-time events, handed to
// the receiver while its lifecycle is started.
package org.readium.r2.testapp.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class EventChannel<T> {
    private val channel = Channel<T>(Channel.BUFFERED)

    suspend fun send(event: T) = channel.send(event)

    fun receive(lifecycleOwner: LifecycleOwner, callback: (T) -> Unit) {
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                for (event in channel) callback(event)
            }
        }
    }
}
