// Stand-in for Readium's MediaType (see org/readium/r2/testapp/bookshelf/BookshelfViewModel.kt).
package org.readium.r2.shared.util.mediatype

data class MediaType(val string: String) {
    companion object {
        val PDF = MediaType("application/pdf")
        val EPUB = MediaType("application/epub+zip")
    }
}
