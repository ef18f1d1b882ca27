package app.services

import org.readium.r2.shared.UserException
import org.readium.r2.shared.fetcher.Resource
import org.readium.r2.shared.publication.ContentProtection
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.LocalizedString
import org.readium.r2.shared.publication.Publication

/**
 * Registering an implementation makes Publication.isProtected return true.
 */
interface ContentProtectionService : Publication.Service {

    interface Permissions {

        /**
         * Returns whether [pageCount] pages may be copied.
         */
        fun canCopyPages(pageCount: Int): Boolean

        /**
         * Whether printing the publication is allowed.
         */
        val canPrint: Boolean

        /**
         * Returns whether rendering [pageCount] pages is allowed.
         */
        fun canRenderPages(pageCount: Int): Boolean

        /**
         * Returns whether copying [text] is allowed.
         */
        fun canCopyText(text: String): Boolean

        /**
         * Returns whether editing [text] is allowed.
         */
        fun canEditText(text: String): Boolean

        /**
         * Whether sharing the publication is allowed.
         */
        val canShare: Boolean

        /** Denies every permission. */
        object NoPermissions : Permissions {

            /**
             * Returns false whatever the argument, including a page count of zero or empty text.
             */
            override fun canCopyPages(pageCount: Int): Boolean = false
            override val canPrint: Boolean = false
            override fun canRenderPages(pageCount: Int): Boolean = false
            override fun canCopyText(text: String): Boolean = false
            override fun canEditText(text: String): Boolean = false
            override val canShare: Boolean = false
        }
    }

    /** Name of the protection scheme, if any. */
    val name: LocalizedString? get() = scheme?.name

    /**
     * Whether the publication cannot be accessed.
     */
    fun isRestricted(): Boolean

    /**
     * Error raised when the publication is restricted.
     */
    val protectionError: UserException?

    /**
     * Permissions granted by the content protection scheme.
     */
    val permissions: Permissions

    /** Protection scheme of the publication, if known. */
    val scheme: ContentProtection.Scheme?

    override fun get(link: Link): Resource? {
        // Links that no RouteHandler matches resolve to null here.
        val handler = RouteHandler.withLink(link) ?: return null
        return handler.handleRequest(link, this)
    }

    /**
     * The list comes from RouteHandler, so every implementation exposes the same links.
     */
    override val links: List<Link>
        get() = RouteHandler.links

}
