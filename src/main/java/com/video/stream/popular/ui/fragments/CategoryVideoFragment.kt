/*
 * Shows a paged, pull-to-refresh list of videos found by a keyword from the fragment arguments.
 * findViewByIds links the VideoAdapter to an infinite-loading helper whose scroll callback
 * requests the next page. While the fragment is visible, initComponents requests the first page
 * with an empty token. onUpdateData hands results to the adapter and stores the next token, and
 * isReload and nextPage decide scrolling and further paging.
 */
package com.video.stream.popular.ui.fragments

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager

import com.ahamed.multiviewadapter.util.InfiniteLoadingHelper
import com.video.stream.popular.R
import com.video.stream.popular.VideoDataState
import com.video.stream.popular.extensions.gone
import com.video.stream.popular.extensions.visible
import com.video.stream.popular.injection.Injector
import com.video.stream.popular.models.video.ItemsItem
import com.video.stream.popular.presenters.CategoryVideoPresenter
import com.video.stream.popular.ui.NavigationHelper
import com.video.stream.popular.ui.adapters.VideoAdapter
import com.video.stream.popular.ui.adapters.callback.IVideoAdapter
import com.video.stream.popular.ui.fragments.base.BaseFragmentMVP
import com.video.stream.popular.ui.views.CategoryVideoView
import com.video.stream.popular.utils.Constants
import com.video.stream.popular.utils.StringUtil
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_home.*

class CategoryVideoFragment : BaseFragmentMVP<CategoryVideoView, CategoryVideoPresenter>(), SwipeRefreshLayout.OnRefreshListener, IVideoAdapter, CategoryVideoView {

    companion object {
        /**
         * Argument key for the keyword; without it no request is made.
         */
        val CHANNEL_KEYWORD = "channel_keyword"
    }


    @Inject
    lateinit var presenter: CategoryVideoPresenter
    private var adapter: VideoAdapter? = null
    // True only from onRefresh until the next page load or onStop; it is passed to addItemList and
    // forces a scroll to the top.
    var isReload = false
    private var infiniteLoadingHelper: InfiniteLoadingHelper? = null

    var keyword: String? = null
        private set
    var nextPage: String? = null
        private set

    override val layoutMain: Int get() = R.layout.fragment_home


    override fun createPresenter(): CategoryVideoPresenter = presenter

    override fun getMvpView(): CategoryVideoView = this

    init {
        Injector.getPresenterComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        keyword = arguments?.getString(CHANNEL_KEYWORD)
    }

    override fun findViewByIds() {
        recyclerViewVideo.layoutManager = LinearLayoutManager(baseActivity)
        adapter = VideoAdapter(this)
        infiniteLoadingHelper = object : InfiniteLoadingHelper(R.layout.item_loading, Constants.NUMBER_ITEM_VIDEO) {
            override fun onLoadNextPage(pageNumber: Int) {
                // Pages only once a token is stored, and clears isReload so the result counts as
                // an append.
                nextPage?.let { nextPage ->
                    bannerContainer?.gone()
                    isReload = false
                    keyword?.let {
                        presenter.getListVideoByKeyword(it, nextPage)
                    }
                }
            }
        }
        // One helper serves both the adapter and the scroll events, so markCurrentPageLoaded acts
        // on the instance that started the load.
        adapter?.infiniteLoadingHelper = infiniteLoadingHelper
        recyclerViewVideo.addOnScrollListener(infiniteLoadingHelper?.scrollListener)
        recyclerViewVideo.adapter = adapter
    }

    override fun initComponents() {
        // Nothing loads while hidden; an empty token asks for the first page.
        if (isVisible) {
            refresh.isRefreshing = true
            keyword?.let { presenter.getListVideoByKeyword(it, "") }
        }
        if (isVisible)
            showAds(bannerContainer, Constants.KEY_BANNER_HOME_GOOGLE)
    }

    override fun setEvents() {
        refresh.setOnRefreshListener(this)
    }


    override fun onStop() {
        isReload = false
        super.onStop()
    }


    override fun onUpdateData(dataResult: VideoDataState.DataResult) {
        adapter?.addItemList(dataResult.data?.items, isReload)
        infiniteLoadingHelper?.markCurrentPageLoaded()
        // Tested before nextPage is replaced: the first page (token still null) or a refresh jumps
        // to the top, a scroll load keeps its position, and a result without a token ends paging.
        if (nextPage == null || isReload)
            recyclerViewVideo.scrollToPosition(0)
        nextPage = dataResult.nextPageToken
        bannerContainer?.visible()
    }

    // Only stops the spinner; the banner reappears in onUpdateData and onError.
    override fun onComplete() {
        refresh?.isRefreshing = false
    }

    override fun onError(error: String?) {
        refresh?.isRefreshing = false
        bannerContainer?.visible()
    }

    override fun onRefresh() {
        isReload = true
        initComponents()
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

    // The player opens only when the item has a title.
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
