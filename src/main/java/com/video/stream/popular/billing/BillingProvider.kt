package com.video.stream.popular.billing

/**
 * A screen that owns a BillingManager.
 */
interface BillingProvider {
    val billingManager: BillingManager
}
