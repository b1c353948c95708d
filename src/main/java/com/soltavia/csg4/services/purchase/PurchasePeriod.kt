/*
 * Sorts a billing product into a yearly or monthly plan by checking every pricing phase of every
 * subscription offer for the ISO 8601 period of one year or one month.
 */
package com.soltavia.csg4.services.purchase

import com.android.billingclient.api.ProductDetails

enum class PurchasePeriod {
    YEARLY {
        // A product with no subscription offers yields null here, which is not equal to true, so
        // it matches neither period.
        override fun matches(product: ProductDetails) = product.subscriptionOfferDetails?.any { offer ->
            offer.pricingPhases.pricingPhaseList.any { phase -> phase.billingPeriod == "P1Y" }
        } == true
    },
    MONTHLY {
        override fun matches(product: ProductDetails) = product.subscriptionOfferDetails?.any { offer ->
            offer.pricingPhases.pricingPhaseList.any { phase -> phase.billingPeriod == "P1M" }
        } == true
    };

    abstract fun matches(product: ProductDetails): Boolean
}
