package app.services

import kotlin.reflect.KClass
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.util.cache.Cache

/**
 * Found through findService by its class, so it must be registered under CacheService.
 */
interface CacheService: Publication.Service {

    /**
     * Returns the cache holding values of the given [valueType] in [namespace].
     */
    suspend fun <T : Any> getCachedValue(valueType: KClass<T>, namespace: String) : Cache<T>

}
