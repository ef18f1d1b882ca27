/*
 * Maps the books API's category ids to their display titles.
 */
package bookshelf

import kz.kokzhiek.qurankz.R

/**
 * The books API's category ids that the app knows: books in FREE are read without the subscription.
 */
enum class BookCategory(val id: Int, val titleRes: Int) {
    /**
     * The id is the API's value, not the enum ordinal.
     */
    FREE(1, R.string.books_category_free),
}
