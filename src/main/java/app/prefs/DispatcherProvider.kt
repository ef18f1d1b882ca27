package app.prefs

import kotlin.coroutines.CoroutineContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.qualifier.named
import org.koin.mp.KoinPlatformTools

// Coroutine contexts are resolved lazily from Koin by their qualifier
class DispatcherProvider : KoinComponent {
    private val mainQualifier = named("main")
    /**
     * Resolved on first access, so a CoroutineContext qualified "main" must be registered in Koin
     * by then.
     */
    private val mainContext: CoroutineContext by lazy(KoinPlatformTools.defaultLazyMode()) {
        // Uses the component's own scope when it is a scope component, otherwise Koin's root
        // scope.
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get<CoroutineContext>(CoroutineContext::class, mainQualifier, null)
    }

    private val ioQualifier = named("io")
    private val ioContext: CoroutineContext by lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get<CoroutineContext>(CoroutineContext::class, ioQualifier, null)
    }


    fun getIoContext() = ioContext

    fun getMainContext() = mainContext
}
