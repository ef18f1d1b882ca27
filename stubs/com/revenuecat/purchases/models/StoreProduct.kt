// Stand-in for the RevenueCat SDK's store product (see Purchases.kt in this folder); with no store,
// none is ever offered.
package com.revenuecat.purchases.models

interface StoreProduct {
    val id: String
    val title: String
    val description: String
    val price: Price
}

class Price(val formatted: String) {
    override fun toString() = formatted
}
