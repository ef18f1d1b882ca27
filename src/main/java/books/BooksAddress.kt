package books

import booksserver.BooksServer
import android.net.Uri

/**
 * The books servers' address, a setting (the system property "books.server"): while it is unset, the
 * addresses the code names are used as they are; once set to a scheme, host and port, the same paths
 * are asked of that server. "local" starts the replacement server (stubs/booksserver) and uses it.
 */
object BooksAddress {
    const val PROPERTY = "books.server"

    fun apply(url: String): String {
        var server = System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() } ?: return url
        if (server == "local") server = BooksServer.local.address
        val uri = Uri.parse(url)
        return server.trimEnd('/') + uri.encodedPath.orEmpty() + (uri.encodedQuery?.let { "?$it" } ?: "")
    }
}
