/*
 * Connects a billing client at construction and, once the client is connected, signals readiness
 * and reloads the owned subscriptions. Purchases arrive by two paths: the full subscription query
 * after connecting, and the listener for new purchases. Both paths end in handlePurchases, which
 * updates the pro flag and acknowledges gold purchases not yet acknowledged. destroy ends the
 * connection.
 */
package com.video.stream.popular.billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.video.stream.popular.utils.PrefsUtils

/**
 * Talks to the store's billing client for activity. onReady runs once the client is connected;
 * the pro flag follows the subscriptions the client reports, and nothing else.
 */
class BillingManager(private val activity: Activity, private val onReady: () -> Unit) : PurchasesUpdatedListener {

    /**
     * setListener(this) routes purchase results to onPurchasesUpdated; enablePendingPurchases lets
     * pending purchases arrive, but handlePurchases only counts those in the PURCHASED state.
     */
    private val billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build()

    init {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // onReady runs before the purchase query, so callers can query SKU details
                    // without waiting for the pro flag to be settled.
                    onReady()
                    queryPurchases()
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    fun querySkuDetailsAsync(skuType: String, skuList: List<String>, listener: SkuDetailsResponseListener) {
        billingClient.querySkuDetailsAsync(
                SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build(), listener)
    }

    fun initiatePurchaseFlow(skuDetails: SkuDetails) {
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build())
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // false because this list holds only the purchases just made, so finding no gold
            // purchase in it must not clear pro.
            handlePurchases(purchases, false)
        }
    }

    private fun queryPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) handlePurchases(purchases, true)
        }
    }

    /**
     * allOwned: the list holds every subscription owned, so an empty one ends pro.
     */
    private fun handlePurchases(purchases: List<Purchase>, allOwned: Boolean) {
        val gold = purchases.filter {
            it.purchaseState == Purchase.PurchaseState.PURCHASED && it.skus.contains(SKU_GOLD_MONTHLY)
        }
        // Example: a query that returns no gold purchase sets pro to false, while a purchase
        // update with none leaves the flag as it was.
        if (gold.isNotEmpty() || allOwned) PrefsUtils.setPro(activity, gold.isNotEmpty())
        // Purchases that are already acknowledged are skipped, and the empty callback ignores the
        // acknowledgement result.
        gold.filter { !it.isAcknowledged }.forEach {
            billingClient.acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(it.purchaseToken).build()) {}
        }
    }

    fun destroy() {
        billingClient.endConnection()
    }

    companion object {
        const val SKU_GOLD_MONTHLY = "com.video.stream.popular.gold_monthly"
    }
}
