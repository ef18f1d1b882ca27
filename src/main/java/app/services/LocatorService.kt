package app.services

import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.PublicationServicesHolder

/**
 * Provides access to the positions of a publication's resources.
 *
 * @param readingOrder - The list of resources that the user agent respects in order to
 *   display content in the most appropriate sequence.
 * @param positionsByReadingOrder - Returns a list of positions for each reading order's resource.
 */
open class DefaultLocatorService(
    private val readingOrder: List<Link>,
    private val positionsByReadingOrder: suspend () -> List<List<Locator>>,
) : LocatorService {

    /**
     * The lookup runs each time positions are requested, not at construction. With no
     * PositionsService, every request gets an empty list.
     */
    internal constructor(
        readingOrder: List<Link>,
        services: PublicationServicesHolder,
    ) : this(readingOrder, positionsByReadingOrder = {
        services.findService(PositionsService::class)
            ?.positionsByReadingOrder()
            ?: emptyList()
    })
}
