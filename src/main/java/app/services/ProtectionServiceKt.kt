package app.services

import org.readium.r2.shared.UserException
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.PublicationServicesHolder

/**
 * Returns whether the publication has a content protection service.
 */
fun Publication.isProtected(): Boolean =
    protectionService != null

/**
 * Returns whether the publication cannot be accessed.
 */
fun Publication.isRestricted(): Boolean =
    protectionService?.isRestricted() ?: false

/**
 * Error raised when the publication is restricted.
 */
fun Publication.getProtectionError(): UserException? =
    protectionService?.protectionError

/**
 * The ContentProtectionService class is the key, so protectionService finds the result and
 * isProtected, isRestricted and getProtectionError see it.
 */
fun Publication.ServicesBuilder.registerProtectionService(value: (Publication.Service.Context) -> Publication.Service) {
    set(ContentProtectionService::class, value)
}

/**
 * This is null when nothing is registered, so an unprotected publication is never restricted and
 * has no protection error.
 */
private val PublicationServicesHolder.protectionService: ContentProtectionService?
    get() = findService(ContentProtectionService::class)
