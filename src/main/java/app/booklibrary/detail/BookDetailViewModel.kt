/*
 * Keeps the book detail screen's state as a read-only StateFlow. Construction fetches offerings
 * and stores the current monthly product. loadBook fetches a book through the repository, stores
 * it, then asks the purchases SDK for customer info to choose the action button. updateReadiumId
 * saves reading progress against the id stored by the most recent loadBook call, so loadBook must
 * run first.
 */
package app.booklibrary.detail

import app.books.domain.BooksLibraryRepository
import logging.AppLogger as Logger
import app.prefs.BaseViewModel
import app.prefs.handleResult
import bookshelf.BookCategory
import bookshelf.toBook
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BookDetailViewModel(
    private val booksLibraryRepository: BooksLibraryRepository,
) : BaseViewModel() {
    /**
     * Stays 0 until loadBook stores an id; updateReadiumId writes progress against this value.
     */
    private var bookId = 0

    /**
     * Every writer goes through update with copy, so a concurrent offering, customer-info or
     * progress callback replaces only its own field.
     */
    private val mutableState = MutableStateFlow(BookState())
    val state: StateFlow<BookState> = mutableState

    init {
        loadOfferings()
    }

    private fun loadOfferings() {
        Purchases.sharedInstance.getOfferingsWith({ error ->
            Logger.log("GetOffering error: " + error.message)
        }) { offerings ->
            offerings.current?.monthly?.product?.let {
                mutableState.update { state ->
                    state.copy(monthSubProduct = it)
                }
                Logger.log("monthly product: id: ${it.id}; title: ${it.title}; description: ${it.description}; price: ${it.price};")
            }
            // Logs each available package with its index, and only when the list is non-empty.
            offerings.current?.availablePackages?.takeIf { it.isNotEmpty() }
                ?.forEachIndexed { i, p ->
                    Logger.log("" + i + " : " + p.identifier + " " + p.offering + " \nproduct : " + p.product + " \n")
                }
        }
    }

    private fun setBookId(id: Int) {
        bookId = id
    }

    /**
     * Lets the screen override the button state that refreshButtonState computed.
     */
    fun setButtonState(buttonState: ButtonState) {
        mutableState.update { state ->
            state.copy(buttonState = buttonState)
        }
    }

    private fun refreshButtonState(readiumId: Long?, isFree: Boolean) {
        Purchases.sharedInstance.getCustomerInfo(object :
            ReceiveCustomerInfoCallback {
            override fun onReceived(customerInfo: CustomerInfo) {
                mutableState.update { state ->
                    state.copy(
                        // Paid books need an active entitlement; an existing readium id means reading already started
                        buttonState = when {
                            // Subscribe takes priority over Continue: a paid book with no active
                            // entitlements and readiumId 5 shows Subscribe, while a free book with
                            // readiumId 5 shows Continue.
                            customerInfo.entitlements.active.isEmpty() && !isFree -> ButtonState.SubscribeButton
                            readiumId != null -> ButtonState.ContinueButton
                            else -> ButtonState.DefaultButton
                        },
                    )
                }
            }

            override fun onError(error: PurchasesError) {
            }
        })
    }

    /**
     * The button state is derived from the repository model, not the converted Book; a null
     * categories list counts as not free.
     */
    fun loadBook(id: Int) {
        setBookId(id)
        uiCaller.handleResult(
            source = { booksLibraryRepository.getBookById(id) },
            onSuccess = { model ->
                mutableState.update { state ->
                    state.copy(book = model.toBook())
                }
                refreshButtonState(
                    readiumId = model.readiumId,
                    isFree = model.categories?.contains(BookCategory.FREE.id) == true
                )
            }
        )
    }

    fun updateReadiumId(readiumId: Long, href: String) {
        scope.launch {
            // The stored book is updated only after the repository write finishes, and stays null
            // if no book is loaded.
            booksLibraryRepository.updateReadiumId(readiumId, bookId, href)
            mutableState.update { state ->
                state.copy(
                    book = state.book?.copy(readiumId = readiumId, href = href)
                )
            }
        }
    }
}
