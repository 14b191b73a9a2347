/*
 * Shows a paged, pull-to-refresh list of the most popular videos for the user's country. An
 * infinite-loading helper requests later pages with the stored token, and initComponents requests
 * the first page with an empty token while the fragment is visible. onUpdateData stores the next
 * token and uses isReload to decide scrolling. It also schedules a delayed banner for users who
 * are not pro and have ads enabled, and scrolls to the top when onTop is called.
 */
package com.video.stream.popular.ui.fragments

import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.Log

import com.ahamed.multiviewadapter.util.InfiniteLoadingHelper
import com.video.stream.popular.R
import com.video.stream.popular.VideoDataState
import com.video.stream.popular.extensions.gone
import com.video.stream.popular.extensions.visible
import com.video.stream.popular.injection.Injector
import com.video.stream.popular.models.video.ItemsItem
import com.video.stream.popular.presenters.HomePresenter
import com.video.stream.popular.ui.NavigationHelper
import com.video.stream.popular.ui.adapters.VideoAdapter
import com.video.stream.popular.ui.adapters.callback.IVideoAdapter
import com.video.stream.popular.ui.fragments.base.BaseFragmentMVP
import com.video.stream.popular.ui.fragments.base.FragmentLifecycle
import com.video.stream.popular.ui.views.HomeView
import com.video.stream.popular.utils.Constants
import com.video.stream.popular.utils.PrefsUtils
import com.video.stream.popular.utils.StringUtil
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragmentMVP<HomeView, HomePresenter>(),
        SwipeRefreshLayout.OnRefreshListener, IVideoAdapter, FragmentLifecycle, HomeView {

    // Set by the injection in init, which runs in the constructor, so createPresenter can return
    // it.
    @Inject
    lateinit var homePresenter: HomePresenter

    private var adapter: VideoAdapter? = null
    // True only from onRefresh until the next page load or onStop; onUpdateData passes it to
    // addItemList and scrolls to the top while it is set.
    var isReload = false
    private var infiniteLoadingHelper: InfiniteLoadingHelper? = null

    // Null before the first result, after a hidden visibility hint, or when a result had no token;
    // paging waits while it is null.
    var nextPage: String? = null
        private set
    override val layoutMain: Int get() = R.layout.fragment_home

    private val TAG = "HomeFragment"

    override fun createPresenter(): HomePresenter = homePresenter
    override fun getMvpView(): HomeView = this

    init {
        Injector.getPresenterComponent().inject(this)
    }

    override fun findViewByIds() {
        recyclerViewVideo.setLayoutManager(LinearLayoutManager(baseActivity))

        adapter = VideoAdapter(this)

        infiniteLoadingHelper = object : InfiniteLoadingHelper(R.layout.item_loading, Constants.NUMBER_ITEM_VIDEO) {
            override fun onLoadNextPage(pageNumber: Int) {
                nextPage?.let { nextPage ->
                    bannerContainer?.gone()
                    isReload = false
                    // The country is looked up again on every page request.
                    homePresenter.getMostPopularVideos(StringUtil.getUserCountry(baseActivity), nextPage)
                }
            }
        }
        adapter?.infiniteLoadingHelper = infiniteLoadingHelper

        recyclerViewVideo.addOnScrollListener(infiniteLoadingHelper?.scrollListener)

        recyclerViewVideo.adapter = adapter
    }

    override fun initComponents() {
        if (isVisible) {
            refresh.isRefreshing = true
            homePresenter.getMostPopularVideos(StringUtil.getUserCountry(baseActivity), "")
            // The banner is requested only for non-pro users with ads enabled, and is posted 1000
            // ms later through a Handler on the current thread's looper.
            if (!PrefsUtils.isPro(baseActivity) && PrefsUtils.isShowAds(baseActivity)) {
                Handler().postDelayed({ showAds(bannerContainer, Constants.KEY_BANNER_HOME_GOOGLE) }, 1000)
            }
        }
    }

    override fun setEvents() {
        refresh.setOnRefreshListener(this)
    }

    override fun onRefresh() {
        isReload = true
        initComponents()
    }

    override fun onStop() {
        isReload = false
        super.onStop()
    }

    override fun onUpdateData(dataResult: VideoDataState.DataResult) {
        Log.d(TAG, "result: ${dataResult.data?.items?.size} next: ${dataResult.nextPageToken}")
        adapter?.addItemList(dataResult.data?.items, isReload)
        infiniteLoadingHelper?.markCurrentPageLoaded()
        // Checked before nextPage is replaced, so the first page or a refresh jumps to the top
        // while scroll loads keep their place.
        if (nextPage == null || isReload)
            recyclerViewVideo.scrollToPosition(0)
        nextPage = dataResult.nextPageToken
    }

    // Shows the banner again once loading ends, since onLoadNextPage hid it.
    override fun onComplete() {
        refresh?.isRefreshing = false
        bannerContainer?.visible()
    }

    override fun onError(error: String?) {
        refresh?.isRefreshing = false
        bannerContainer?.visible()
    }

    // Smoothly scrolls the list to its first row, and does nothing when the view is gone.
    override fun onTop() {
        recyclerViewVideo?.smoothScrollToPosition(0)
    }

    // Clearing the token stops paging while hidden and makes the next result scroll to the top.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser)
            nextPage = null
    }

    override fun onClickOption(item: ItemsItem) {
        onClickOptionVideo(item)
    }

    // Only items with a title open the player; the link comes from the item id.
    override fun onClickItemAdapter(item: ItemsItem?) {
        val idVideo = StringUtil.getLinkVideo(item?.id)
        item?.snippet?.title?.let {
            NavigationHelper.openVideoPlayer(serviceId = 0,
                    url = idVideo,
                    videoTitle = it,
                    activity = baseActivity)
        }
    }

}
