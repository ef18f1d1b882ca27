/*
 * Holds the shelf screen's subscription state in a StateFlow and updates it from RevenueCat
 * callbacks and from UI calls. At construction it asks the shared Purchases instance for offerings
 * and for customer info. Each callback copies only its own field into the state, so the two
 * results can arrive in either order without erasing each other. The UI reads state, sets the
 * dialog flag through showDialog and deletes entries through the repository on the view model's
 * scope.
 */
package bookshelf2

import app.prefs.BaseViewModel
import app.books.domain.BooksLibraryRepository
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.AppLogger

class MyShelfViewModel(
    private val booksLibraryRepository: BooksLibraryRepository
) : BaseViewModel() {
    private val mutableState = MutableStateFlow(SubscriptionState())
    /**
     * Exposed as a read-only StateFlow so that only this class writes the state.
     */
    val state: StateFlow<SubscriptionState> = mutableState


    init {
        loadOfferings()
        checkSubscription()
    }

    private fun loadOfferings() {
        Purchases.sharedInstance.getOfferingsWith({ error ->
            // An error occurred
            AppLogger.log("GetOffering error: ${error.message}")
        }, { offerings ->
            // Access the current offering
            offerings.current?.monthly?.product?.let {
                // update retries its copy until the compare-and-set succeeds, so a customer-info
                // result written at the same time is kept.
                mutableState.update { state ->
                    state.copy(monthSubProduct = it)
                }
                AppLogger.log("monthly product: id: ${it.id}; title: ${it.title}; description: ${it.description}; price: ${it.price};")
            }

            // Each package of the current offering is only logged; only the monthly product
            // reaches the state.
            offerings.current?.availablePackages?.takeIf { it.isNotEmpty() }?.forEachIndexed { index, packagee ->
                AppLogger.log(
                    "$index : ${packagee.identifier} ${packagee.offering} \n" +
                            "product : ${packagee.product} \n"
                )
            }
        })
    }

    private fun checkSubscription() {
        Purchases.sharedInstance.getCustomerInfo(
            object : ReceiveCustomerInfoCallback {
                override fun onError(error: PurchasesError) {
                }

                override fun onReceived(customerInfo: CustomerInfo) {
                    // Any active entitlement counts as subscribed, and an empty active set sets
                    // isSubscribed to false.
                    mutableState.update { state ->
                        state.copy(isSubscribed = customerInfo.entitlements.active.isNotEmpty())
                    }
                }
            }
        )
    }

    fun deleteReadiumIdFromDB(readiumId: Long) {
        scope.launch {
            booksLibraryRepository.deleteReadiumIdFromDB(readiumId)
        }
    }
    fun showDialog(show: Boolean) {
        scope.launch {
            mutableState.update { state ->
                state.copy(showDialog = show)
            }
        }
    }

}
