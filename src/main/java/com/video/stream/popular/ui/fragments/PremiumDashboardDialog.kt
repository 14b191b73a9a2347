/*
 * A dialog that offers the monthly gold subscription. Its title and message come from arguments
 * set in show, with built-in strings used when they are empty. The price comes from the SkuDetails
 * list held by MainActivity. If that list has the monthly sku, Buy starts the purchase through the
 * hosting BillingProvider and closes the dialog. Otherwise the price line says unavailable and Buy
 * is disabled.
 */
package com.video.stream.popular.ui.fragments

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.video.stream.popular.R
import com.video.stream.popular.billing.BillingManager
import com.video.stream.popular.billing.BillingProvider
import com.video.stream.popular.ui.activitis.MainActivity

/**
 * Offers the monthly subscription MainActivity got from billing and starts its purchase. Without
 * it (no store) the offer says so and cannot be bought.
 */
class PremiumDashboardDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_premium, container, false)
        val title = arguments?.getString(KEY_TITLE)
        val message = arguments?.getString(KEY_MESSAGE)
        view.findViewById<TextView>(R.id.premiumTitle)?.text = if (title.isNullOrEmpty()) getString(R.string.go_premium) else title
        view.findViewById<TextView>(R.id.premiumMessage)?.text = if (message.isNullOrEmpty()) getString(R.string.premium_message) else message
        val price = view.findViewById<TextView>(R.id.premiumPrice)
        val buy = view.findViewById<Button>(R.id.premiumBuy)
        // Read once when the view is built. A host that is not MainActivity, or a list without the
        // monthly sku, counts as no offer.
        val sku = (activity as? MainActivity)?.skuDetails?.firstOrNull { it.sku == BillingManager.SKU_GOLD_MONTHLY }
        if (sku == null) {
            price?.setText(R.string.premium_unavailable)
            buy?.isEnabled = false
        } else {
            price?.text = getString(R.string.premium_price, sku.price)
            buy?.setOnClickListener {
                (activity as? BillingProvider)?.billingManager?.initiatePurchaseFlow(sku)
                dismiss()
            }
        }
        view.findViewById<View>(R.id.premiumClose)?.setOnClickListener { dismiss() }
        return view
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"

        /**
         * Empty title or message keep the dialog's own texts.
         */
        fun show(fragmentManager: FragmentManager, title: String, message: String, @Suppress("UNUSED_PARAMETER") requestCode: Int) {
            // The texts are stored as arguments so that a recreated dialog shows them again.
            val dialog = PremiumDashboardDialog()
            dialog.arguments = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_MESSAGE, message)
            }
            // The dialog is tagged with its class's simple name.
            dialog.show(fragmentManager, PremiumDashboardDialog::class.java.simpleName)
        }
    }
}
