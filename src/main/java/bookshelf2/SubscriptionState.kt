/*
 * Holds the monthly subscription product, subscription status and a dialog visibility flag.
 */
package bookshelf2

import com.revenuecat.purchases.models.StoreProduct

data class SubscriptionState(
    val monthSubProduct: StoreProduct? = null,
    val isSubscribed: Boolean? = false,
    val showDialog: Boolean? = false,
)
