/*
 * Rewrites book request addresses to an overriding server when one is configured.
 */
package books

import android.net.Uri

/**
 * The books servers' address, a setting (the system property "books.server"): while it is unset, the
 * addresses the code names are used as they are; once set to a scheme, host and port, the same paths
 * are asked of that server.
 */
object BooksAddress {
    const val PROPERTY = "books.server"

    fun apply(url: String): String {
        // A missing or blank property returns url unchanged.
        val server = System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() } ?: return url
        val uri = Uri.parse(url)
        // Only the path and query are kept. The trailing slash is trimmed, so the path's own
        // leading slash is not doubled.
        return server.trimEnd('/') + uri.encodedPath.orEmpty() + (uri.encodedQuery?.let { "?$it" } ?: "")
    }
}
