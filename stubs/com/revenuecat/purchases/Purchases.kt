// Stand-in for the RevenueCat purchases SDK (billing is not rebuilt here). There is no store: no
// offering is ever returned, a purchase always fails, and no entitlement is active. Only a test's
// own call to grantEntitlementForTest may make one active.
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.models.StoreProduct

enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }

class PurchasesConfiguration private constructor(val context: Context, val apiKey: String) {
    class Builder(private val context: Context, private val apiKey: String) {
        fun build() = PurchasesConfiguration(context, apiKey)
    }
}

class PurchasesError(val code: Int, val message: String)

class EntitlementInfo(val identifier: String, val isActive: Boolean)

class EntitlementInfos(val all: Map<String, EntitlementInfo>) {
    val active: Map<String, EntitlementInfo> get() = all.filterValues { it.isActive }
    operator fun get(identifier: String): EntitlementInfo? = all[identifier]
}

class CustomerInfo(val originalAppUserId: String, val entitlements: EntitlementInfos)

class Package(val identifier: String, val offering: String, val product: StoreProduct)

class Offering(val identifier: String, val availablePackages: List<Package>) {
    val monthly: Package? get() = availablePackages.firstOrNull { it.identifier == "\$rc_monthly" }
}

class Offerings(val current: Offering?, val all: Map<String, Offering>)

class PurchaseParams private constructor(val activity: Activity, val product: StoreProduct) {
    class Builder(private val activity: Activity, private val product: StoreProduct) {
        fun build() = PurchaseParams(activity, product)
    }
}

class StoreTransaction(val productIds: List<String>)

class Purchases private constructor(val appUserId: String) {
    private val entitlements = mutableMapOf<String, EntitlementInfo>()

    private fun customerInfo() = CustomerInfo(appUserId, EntitlementInfos(entitlements.toMap()))

    /**
     * Calls back at once on the caller's thread before returning, where the library answers later
     * on the main thread.
     */
    fun getCustomerInfo(callback: ReceiveCustomerInfoCallback) = callback.onReceived(customerInfo())

    fun getOfferings(onError: (PurchasesError) -> Unit, onSuccess: (Offerings) -> Unit) =
        onSuccess(Offerings(current = null, all = emptyMap()))

    fun purchase(params: PurchaseParams, onError: (PurchasesError, Boolean) -> Unit) =
        onError(PurchasesError(BILLING_UNAVAILABLE, "Billing is not available on this device"), false)

    /** Test-only: makes an entitlement active, as a completed purchase would. */
    fun grantEntitlementForTest(identifier: String) {
        entitlements[identifier] = EntitlementInfo(identifier, isActive = true)
    }

    companion object {
        const val BILLING_UNAVAILABLE = 3

        @JvmStatic
        var logLevel: LogLevel = LogLevel.INFO

        private var instance: Purchases? = null

        @JvmStatic
        val sharedInstance: Purchases
            get() = instance ?: throw IllegalStateException("Purchases.configure has not been called")

        /**
         * The anonymous ID is built from the package name, so it is the same on every run, where
         * the library makes a random one. Each call also starts with no granted entitlements.
         */
        @JvmStatic
        fun configure(configuration: PurchasesConfiguration): Purchases =
            Purchases("\$RCAnonymousID:" + configuration.context.packageName).also { instance = it }
    }
}

fun Purchases.getOfferingsWith(onError: (PurchasesError) -> Unit, onSuccess: (Offerings) -> Unit) =
    getOfferings(onError, onSuccess)

fun Purchases.purchaseWith(
    purchaseParams: PurchaseParams,
    onError: (PurchasesError, Boolean) -> Unit,
    onSuccess: (StoreTransaction?, CustomerInfo) -> Unit,
) = purchase(purchaseParams, onError)
