/*
 * Lists the YouTube channels of an account that the user picks in Google's account chooser; the
 * account name is kept in preferences. signIn either opens the chooser or asks the presenter for a
 * token. The presenter answers through onTokenSuccess and then onTokenComplete, which requests the
 * first page, and pages come back through onSubscriptionSuccess and onSubscriptionComplete.
 * Recoverable Play Services and authorization errors open system screens, whose results return in
 * onActivityResult and run signIn again. The scroll listener only asks for a further page when
 * there is a token, a page token and no request in flight.
 */
package com.video.stream.popular.ui.fragments

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Toast

import com.google.android.gms.auth.UserRecoverableAuthException
import com.google.android.gms.common.GoogleApiAvailability
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException
import com.google.gson.Gson
import com.video.stream.popular.R
import com.video.stream.popular.injection.Injector
import com.video.stream.popular.models.AccountYoutube
import com.video.stream.popular.models.video.ItemsItem
import com.video.stream.popular.models.video.VideoListResponse
import com.video.stream.popular.presenters.SubscriptionsPresenter
import com.video.stream.popular.ui.activitis.MainActivity
import com.video.stream.popular.ui.adapters.SubscriptionAdapter
import com.video.stream.popular.ui.adapters.callback.ISubscriptionAdapter
import com.video.stream.popular.ui.fragments.base.BaseFragmentMVP
import com.video.stream.popular.ui.fragments.base.FragmentLifecycle
import com.video.stream.popular.ui.views.SubscriptionsView
import com.video.stream.popular.utils.OnScrollBelowItemsListener
import com.video.stream.popular.utils.PrefsUtils

import javax.inject.Inject

/**
 * The signed-in user's subscriptions: once the page shows, the kept (or picked) account's token
 * lists the channels, 25 a page.
 */
class SubscriptionsFragment : BaseFragmentMVP<SubscriptionsView, SubscriptionsPresenter>(),
        SwipeRefreshLayout.OnRefreshListener, ISubscriptionAdapter, FragmentLifecycle, SubscriptionsView {

    companion object {
        /**
         * Request codes that tell onActivityResult which screen returned. A successful result from
         * any of them leads back to signIn.
         */
        private const val REQUEST_ACCOUNT_PICKER = 1000
        private const val REQUEST_AUTHORIZATION = 1001
        private const val REQUEST_GOOGLE_PLAY_SERVICES = 1002
        /**
         * A read-only scope: the token can list the user's subscriptions but cannot change them.
         */
        private const val SCOPE_YOUTUBE_READONLY = "https://www.googleapis.com/auth/youtube.readonly"
    }

    @Inject
    lateinit var presenter: SubscriptionsPresenter

    /**
     * Built on first use, which comes after onAttach has set baseActivity. signIn sets the account
     * name on it before each token request.
     */
    private val credential by lazy {
        GoogleAccountCredential.usingOAuth2(baseActivity.applicationContext, listOf(SCOPE_YOUTUBE_READONLY))
    }
    private var adapter: SubscriptionAdapter? = null
    /**
     * Null until a token arrives. setUserVisibleHint reads null as meaning that sign-in is still
     * needed.
     */
    private var accessToken: String? = null
    /**
     * Page token from the last response. While it is null, the scroll listener asks for nothing.
     */
    private var nextPage: String? = null
    /**
     * Marks the request started by onTokenComplete, so its response replaces the list and scrolls
     * to the top instead of appending.
     */
    private var isReload = false
    /**
     * True from a request until onSubscriptionComplete or onError, so scrolling cannot start a
     * second request.
     */
    private var isLoading = false

    init {
        Injector.getPresenterComponent().inject(this)
    }

    override val layoutMain: Int
        get() = R.layout.fragment_subscriptions

    override fun createPresenter(): SubscriptionsPresenter = presenter

    override fun getMvpView(): SubscriptionsView = this

    override fun findViewByIds() {
        adapter = SubscriptionAdapter(this)
        view!!.findViewById<RecyclerView>(R.id.recyclerViewVideo)!!.apply {
            layoutManager = LinearLayoutManager(baseActivity)
            adapter = this@SubscriptionsFragment.adapter
        }
    }

    override fun initComponents() {
        // Signs in only when the page is already visible. Otherwise setUserVisibleHint does it
        // when the user reaches the page.
        if (userVisibleHint) signIn()
    }

    override fun setEvents() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.refresh)?.setOnRefreshListener(this)
        view!!.findViewById<RecyclerView>(R.id.recyclerViewVideo)?.addOnScrollListener(object : OnScrollBelowItemsListener() {
            override fun onScrolledDown(recyclerView: RecyclerView) {
                val page = nextPage
                val token = accessToken
                if (!isLoading && page != null && token != null) {
                    isLoading = true
                    presenter.getListSubscription(page, token)
                }
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // isResumed keeps this from running before the view exists. The null check avoids a new
        // sign-in on each return to the page once a token is held.
        if (isVisibleToUser && isResumed && accessToken == null) signIn()
    }

    /**
     * Asks for a token for the kept account, or lets the user pick one first.
     */
    private fun signIn() {
        val name = PrefsUtils.getAccountName(baseActivity)
        // With no kept account, the chooser's result comes back in onActivityResult as
        // REQUEST_ACCOUNT_PICKER.
        if (name == null) {
            startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER)
        } else {
            setRefreshing(true)
            credential.setSelectedAccountName(name)
            presenter.makeRequestToken(credential)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled screen stops the spinner and ends the flow without retrying.
        if (resultCode != Activity.RESULT_OK) {
            setRefreshing(false)
            return
        }
        when (requestCode) {
            // The chosen name is stored before signIn, so signIn takes the token branch. A result
            // without a name does nothing.
            REQUEST_ACCOUNT_PICKER -> data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)?.let {
                PrefsUtils.setAccountName(baseActivity, it)
                signIn()
            }
            REQUEST_AUTHORIZATION, REQUEST_GOOGLE_PLAY_SERVICES -> signIn()
        }
    }

    override fun onRefresh() {
        // A pull to refresh fetches a token again and then reloads from the first page.
        signIn()
    }

    override fun onTokenSuccess(accountJson: String) {
        // Only the token is kept from the parsed account. If parsing gives null, accessToken
        // becomes null.
        accessToken = Gson().fromJson(accountJson, AccountYoutube::class.java)?.token
    }

    /**
     * With a token the first page is listed; without one the kept account is no longer on the
     * device, so another is picked.
     */
    override fun onTokenComplete() {
        val token = accessToken
        if (token == null) {
            // Clearing the kept name makes the following signIn open the account chooser.
            PrefsUtils.setAccountName(baseActivity, null)
            signIn()
            return
        }
        isReload = true
        isLoading = true
        // An empty page token is passed for the first page.
        presenter.getListSubscription("", token)
    }

    override fun onErrorGooglePlayServicesAvailabilityIOException(e: GooglePlayServicesAvailabilityIOException) {
        setRefreshing(false)
        // The dialog's request code brings the user back through onActivityResult to signIn.
        GoogleApiAvailability.getInstance().getErrorDialog(baseActivity, e.connectionStatusCode, REQUEST_GOOGLE_PLAY_SERVICES)?.show()
    }

    override fun onErrorUserRecoverableAuthException(e: UserRecoverableAuthException) {
        setRefreshing(false)
        e.intent?.let { startActivityForResult(it, REQUEST_AUTHORIZATION) }
    }

    override fun onError(e: Throwable) {
        isLoading = false
        setRefreshing(false)
        Toast.makeText(baseActivity, e.message ?: e.toString(), Toast.LENGTH_LONG).show()
    }

    override fun onSubscriptionSuccess(data: VideoListResponse) {
        // With isReload true the adapter's list is replaced, otherwise the items are appended. The
        // flag is cleared after every response, so later pages append.
        adapter?.addItemList(data.items, isReload)
        if (isReload) view?.findViewById<RecyclerView>(R.id.recyclerViewVideo)?.scrollToPosition(0)
        isReload = false
        // A null token on the last page stops further loads.
        nextPage = data.nextPageToken
    }

    override fun onSubscriptionComplete() {
        isLoading = false
        setRefreshing(false)
    }

    override fun onClickItemAdapter(item: ItemsItem?) {
        item?.snippet?.title?.let { (baseActivity as MainActivity).onCategoryVideo(it) }
    }

    override fun onTop() {
        view?.findViewById<RecyclerView>(R.id.recyclerViewVideo)?.smoothScrollToPosition(0)
    }

    private fun setRefreshing(refreshing: Boolean) {
        view?.findViewById<SwipeRefreshLayout>(R.id.refresh)?.isRefreshing = refreshing
    }
}
