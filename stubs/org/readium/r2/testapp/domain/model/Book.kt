// Stand-in for the Readium test app's bookshelf entry (see ../../bookshelf/BookshelfViewModel.kt).
package org.readium.r2.testapp.domain.model

import org.readium.r2.shared.util.mediatype.MediaType

data class Book(
    val id: Long? = null,
    val href: String,
    val title: String,
    val type: String,
    val isFree: Boolean? = null,
) {
    @Suppress("RedundantSuspendModifier")
    suspend fun mediaType(): MediaType = MediaType(type)
}
