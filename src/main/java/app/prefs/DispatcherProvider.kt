/*
 * Hands out the main and IO coroutine contexts registered in Koin, each looked up once on first
 * use, so Koin must hold both definitions before BaseViewModel's constructor calls getIoContext.
 */
package app.prefs

import kotlin.coroutines.CoroutineContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named
import org.koin.mp.KoinPlatformTools

// Coroutine contexts are resolved lazily from Koin by their qualifier
class DispatcherProvider : KoinComponent {
    private val mainQualifier = named("main")
    private val main: CoroutineContext by lazy(KoinPlatformTools.defaultLazyMode()) {
        get<CoroutineContext>(mainQualifier)
    }

    private val ioQualifier = named("io")
    private val io: CoroutineContext by lazy(KoinPlatformTools.defaultLazyMode()) {
        get<CoroutineContext>(ioQualifier)
    }


    fun getIoContext() = io

    fun getMainContext() = main
}
