/*
 * Base activity that runs a subclass's setup in a fixed order in onCreate. The order is: layout,
 * findViewByIds, initComponents, setEvents, a bus subscription to ConnectionEvent, the SSL check,
 * and a BillingManager that calls onManagerReady. Connection events are shown as toasts on the
 * main thread. onDestroyControl, reached from onDestroy, disposes the subscription and destroys
 * billing, so overrides must call super. addSkuRows queries the store and passes usable results to
 * onSkuDetailsList.
 */
package com.video.stream.popular.ui.activitis.base

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.video.stream.popular.R
import com.video.stream.popular.billing.BillingManager
import com.video.stream.popular.billing.BillingProvider
import com.video.stream.popular.connectivity.ConnectionEvent
import com.video.stream.popular.rxjava.RxBus
import com.video.stream.popular.ui.fragments.base.BaseViewUI
import com.video.stream.popular.utils.SSLVerifyUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

/**
 * Activity side of BaseViewUI; injected before onCreate. Shows connection problems told on the
 * bus and sets up billing (onManagerReady, onSkuDetailsList).
 */
abstract class BaseAuthActivity : AppCompatActivity(), BaseViewUI, BillingProvider {

    @Inject
    lateinit var mSSLVerifyUtil: SSLVerifyUtil

    @Inject
    lateinit var rxBus: RxBus

    /**
     * Set only in onCreate. Being lateinit, it throws if read before then, and onDestroyControl
     * reads it.
     */
    final override lateinit var billingManager: BillingManager
        private set

    private var connectionDisposable: Disposable? = null

    val isGooglePlayServicesAvailable: Boolean
        get() = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS

    /**
     * Wraps the context so that Calligraphy fonts apply to the views this activity inflates.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutMain)
        findViewByIds()
        initComponents()
        setEvents()
        // RxBus.emitEvent calls subscribers on the emitting thread, so observeOn moves the toast
        // onto the main thread.
        connectionDisposable = rxBus.register(ConnectionEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onConnectionEvent(it) }
        mSSLVerifyUtil.validateSSL()
        billingManager = BillingManager(this) { onManagerReady(this) }
    }

    private fun onConnectionEvent(event: ConnectionEvent) {
        // Every event other than PINNING_FAIL shows the no-connection message.
        val message = if (event == ConnectionEvent.PINNING_FAIL) R.string.connection_pinning_fail else R.string.connection_none
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun onPause() {
        super.onPause()
        onPauseControl()
    }

    override fun onDestroy() {
        // Subclass cleanup runs before the platform's onDestroy.
        onDestroyControl()
        super.onDestroy()
    }

    open fun onPauseControl() {}

    open fun onDestroyControl() {
        connectionDisposable?.dispose()
        billingManager.destroy()
    }

    fun setupToolbar(toolbar: Toolbar?, title: String) {
        toolbar ?: return
        // An action bar that is already set is kept; only its title changes.
        if (supportActionBar == null) setSupportActionBar(toolbar)
        // Through the action bar, so the activity's label does not replace it afterwards.
        supportActionBar?.title = title
    }

    fun isDestroyView(): Boolean = isDestroyed

    fun getNaviBarHeight(): Int {
        // Looks up the platform's navigation bar height dimension by name and returns 0 when no
        // such resource exists.
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Billing is connected; provider asks the store.
     */
    open fun onManagerReady(provider: BillingProvider) {}

    fun addSkuRows(provider: BillingProvider, skuList: List<String>, billingType: String, executeWhenFinished: Runnable?) {
        // executeWhenFinished runs whatever the outcome, even after a failed query or a null list.
        // onSkuDetailsList is called only for an OK result with a list.
        provider.billingManager.querySkuDetailsAsync(billingType, skuList) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
                    && skuDetailsList != null) {
                onSkuDetailsList(skuDetailsList)
            }
            executeWhenFinished?.run()
        }
    }

    /**
     * Empty here; subclasses override it to keep the list.
     */
    open fun onSkuDetailsList(skuDetailsList: List<SkuDetails>) {}
}
