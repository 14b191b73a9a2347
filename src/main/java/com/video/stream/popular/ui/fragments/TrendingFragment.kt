/*
 * Shows a trending video feed with a category strip, filling it through the injected presenter and
 * extending it by infinite scroll. The first load asks for categories plus the first trending
 * page. When the loading helper reaches the list end, later pages are requested with the stored
 * nextPage token. Results arrive in onUpdateData or onUpdateDataVideoTrending, which pass items to
 * the adapter together with isReload and save the next token. onComplete and onError stop the
 * spinner and reveal the banner container again. A pull-to-refresh sets isReload before reloading,
 * so that batch goes to the adapter with true.
 */
package com.video.stream.popular.ui.fragments

import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import com.ahamed.multiviewadapter.util.InfiniteLoadingHelper
import com.video.stream.popular.R
import com.video.stream.popular.VideoDataState
import com.video.stream.popular.extensions.gone
import com.video.stream.popular.extensions.visible
import com.video.stream.popular.injection.Injector
import com.video.stream.popular.models.video.ItemsItem
import com.video.stream.popular.models.video.VideoListResponse
import com.video.stream.popular.presenters.TrendingPresenter
import com.video.stream.popular.ui.NavigationHelper
import com.video.stream.popular.ui.activitis.MainActivity
import com.video.stream.popular.ui.adapters.TrendingAdapter
import com.video.stream.popular.ui.adapters.callback.IVideoTrendingAdapter
import com.video.stream.popular.ui.fragments.base.BaseFragmentMVP
import com.video.stream.popular.ui.fragments.base.FragmentLifecycle
import com.video.stream.popular.ui.views.TrendingView
import com.video.stream.popular.utils.Constants
import com.video.stream.popular.utils.StringUtil
import java.util.Locale
import javax.inject.Inject

class TrendingFragment constructor() : BaseFragmentMVP<TrendingView, TrendingPresenter>(),
    SwipeRefreshLayout.OnRefreshListener,
    IVideoTrendingAdapter, FragmentLifecycle, TrendingView {

    @Inject
    lateinit var presenter: TrendingPresenter
    private var adapter: TrendingAdapter? = null
    private var infiniteLoadingHelper: InfiniteLoadingHelper? = null
    /**
     * Token for the next page; it is null before the first result and also whenever the last
     * response carried none, and in both cases onLoadNextPage requests nothing.
     */
    var nextPage: String? = null
        private set
    /**
     * Set by a pull-to-refresh and cleared by onLoadNextPage or onStop; while set, it is passed to
     * addItemList and forces a scroll to the top in onUpdateData.
     */
    private var isReload: Boolean = false

    init {
        // Injection runs at construction, so presenter is assigned before createPresenter or any
        // load reads it; reading the lateinit earlier would throw.
        Injector.getPresenterComponent().inject(this)
    }

    fun setReload(reload: Boolean) {
        isReload = reload
    }

    override val layoutMain: Int
        get() = R.layout.fragment_home

    override fun findViewByIds() {
        view!!.findViewById<RecyclerView>(R.id.recyclerViewVideo)?.layoutManager = LinearLayoutManager(baseActivity)
        adapter = TrendingAdapter(this)
        // The helper is built from the loading row layout and Constants.NUMBER_ITEM_VIDEO, and its
        // scroll listener is what triggers onLoadNextPage.
        infiniteLoadingHelper = object : InfiniteLoadingHelper(
            R.layout.item_loading,
            Constants.NUMBER_ITEM_VIDEO
        ) {
            override fun onLoadNextPage(page: Int) {
                val nextPageToken = nextPage
                if (nextPageToken != null) {
                    // The banner stays hidden while a page loads; onComplete or onError shows it
                    // again.
                    this@TrendingFragment.view!!.findViewById<FrameLayout>(R.id.bannerContainer)?.gone()
                    // Clearing the flag here sends a page loaded by scrolling to the adapter with
                    // false, even when a refresh came before it.
                    setReload(false)
                    val countryCode = StringUtil.getUserCountry(baseActivity)
                    presenter.getVideoTrending(countryCode, nextPageToken)
                }
            }
        }
        adapter?.setInfiniteLoadingHelper(infiniteLoadingHelper)
        // Without this listener the helper never sees the scroll position, and onLoadNextPage
        // never fires.
        view!!.findViewById<RecyclerView>(R.id.recyclerViewVideo)?.addOnScrollListener(infiniteLoadingHelper?.scrollListener)
        view!!.findViewById<RecyclerView>(R.id.recyclerViewVideo)?.adapter = adapter
    }

    override fun initComponents() {
        onLoadApi()
    }

    private fun onLoadApi() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.refresh)?.isRefreshing = true
        val countryCode = StringUtil.getUserCountry(baseActivity)
        val locale: Locale = Locale.getDefault()
        val language = StringUtil.getLocaleLanguageAndCountry(locale)
        presenter.getGuideCategoriesAndVideoTrending(countryCode, language, "")
        // The banner is requested one second later and only if the fragment is visible when
        // loading starts. The lookup is null-safe because the view may be gone by then.
        if (isVisible) {
            val handler = Handler()
            handler.postDelayed({
                showAds(view?.findViewById(R.id.bannerContainer), Constants.KEY_BANNER_PLAY_GOOGLE)
            }, 1000)
        }
    }

    override fun setEvents() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.refresh)?.setOnRefreshListener(this)
    }

    override fun createPresenter(): TrendingPresenter {
        return presenter
    }

    override fun getMvpView(): TrendingView {
        return this
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Both checks are needed because the hint can change before the fragment is resumed, when
        // its view may not exist yet.
        if (isVisibleToUser && isResumed) {
            showAds(view!!.findViewById(R.id.bannerContainer), Constants.KEY_BANNER_PLAY_GOOGLE)
        }
    }

    override fun onTop() {
        view?.findViewById<RecyclerView>(R.id.recyclerViewVideo)?.smoothScrollToPosition(0)
    }

    override fun onRefresh() {
        isReload = true
        onLoadApi()
    }

    override fun onStop() {
        // Resetting here stops a refresh that was cut short by leaving the screen from marking the
        // next result as a reload.
        isReload = false
        super.onStop()
    }

    override fun onUpdateData(dataResult: VideoDataState.DataGuideCategoriesAndTrending) {
        adapter?.addItemCategories(dataResult.guide)
        val videoListResponse: VideoListResponse? = dataResult.videoListResponse
        adapter?.addItemList(videoListResponse?.items, isReload)
        infiniteLoadingHelper?.markCurrentPageLoaded()
        // Scrolls to the top on the first result or after a refresh. This must run before nextPage
        // is overwritten below: on the first load nextPage is still null, so the list scrolls;
        // after that it holds a token, so appended pages don't jump.
        if (nextPage == null || isReload) {
            view!!.findViewById<RecyclerView>(R.id.recyclerViewVideo).scrollToPosition(0)
        }
        nextPage = videoListResponse?.nextPageToken

    }

    override fun onUpdateDataVideoTrending(videoListResponse: VideoListResponse) {
        adapter?.addItemList(videoListResponse.items, isReload)
        infiniteLoadingHelper?.markCurrentPageLoaded()
        // This path only appends pages, so unlike onUpdateData it never scrolls.
        nextPage = videoListResponse.nextPageToken
    }

    override fun onComplete() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.refresh)?.isRefreshing = false
        view!!.findViewById<FrameLayout>(R.id.bannerContainer)?.visible()
    }

    override fun onError(message: String?) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.refresh)?.isRefreshing = false
        // Mirrors onComplete, so a failed page load also brings back the banner that
        // onLoadNextPage hid.
        view!!.findViewById<FrameLayout>(R.id.bannerContainer)?.visible()
    }

    override fun onClickOption(item: ItemsItem) {
        onClickOptionVideo(item)
    }

    override fun onClickItemAdapter(item: ItemsItem?) {
        val link = StringUtil.getLinkVideo(item?.id)
        // The link is built even for a null item, but the player opens only when a title exists.
        item?.snippet?.title?.let { title ->
            NavigationHelper.openVideoPlayer(0, link, title, baseActivity)
        }
    }

    override fun onClickItemCategories(item: com.video.stream.popular.models.categories.ItemsItem?) {
        // Requires the host activity to be MainActivity; with any other host the cast throws.
        item?.snippet?.title?.let { title ->
            (baseActivity as MainActivity).onCategoryVideo(title)
        }
    }
}
