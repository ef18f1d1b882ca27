/*
 * Helpers to look up and register a publication's `CacheService` by its class key.
 */
package app.services

import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.PublicationServicesHolder

/**
 * Returns null when no `CacheService` has been registered.
 */
val PublicationServicesHolder.cacheService: CacheService? get() = findService(CacheService::class)

/**
 * Replaces any factory already registered under that key.
 */
fun Publication.ServicesBuilder.registerCacheService(value: (Publication.Service.Context) -> Publication.Service) {
    set(CacheService::class, value)
}
