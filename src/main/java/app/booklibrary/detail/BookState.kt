/*
 * Immutable detail screen snapshot holding the book, the monthly subscription product and the
 * button state.
 */
package app.booklibrary.detail

import com.revenuecat.purchases.models.StoreProduct
import kz.garvidor.qurankz.booksLibrary.domain.model.Book

data class BookState(
    val book: Book? = null,
    val monthSubProduct: StoreProduct? = null,
    val buttonState: ButtonState = ButtonState.SubscribeButton,
)
