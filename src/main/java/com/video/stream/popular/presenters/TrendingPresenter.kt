/*
 * Loads trending content into a TrendingView. The content is either guide categories together with
 * trending videos, or trending videos alone, paged by nextPageToken. Each method clears
 * compositeDisposable first, so starting one cancels a pending request from either method.
 */
package com.video.stream.popular.presenters

import android.util.Log

import com.video.stream.popular.VideoDataManager
import com.video.stream.popular.presenters.base.BasePresenter
import com.video.stream.popular.rxjava.RxBus
import com.video.stream.popular.rxjava.RxUtil
import com.video.stream.popular.ui.views.TrendingView

class TrendingPresenter(private val rxBus: RxBus, private val videoDataManager: VideoDataManager) : BasePresenter<TrendingView>() {
    fun getGuideCategoriesAndVideoTrending(regionCode: String, hl: String, nextPageToken: String) {
        compositeDisposable.clear()
        videoDataManager.getGuideCategoriesAndVideoTrending(regionCode, hl, nextPageToken)
                ?.compose(RxUtil.addObservableToCompositeDisposable(this))
                ?.subscribe({ data ->
                    Log.d(TrendingPresenter::class.java.simpleName, ": cccc" + data?.videoListResponse?.items?.size)
                    // Data may be null and is passed through unchecked.
                    view?.onUpdateData(data)
                }, { e ->
                    e.printStackTrace()
                    // Only the message reaches the view, and it may be null.
                    view?.onError(e.message)
                }, {
                    view?.onComplete()
                })

    }

    /**
     * Unlike the combined call, this takes no language argument and reports through
     * onUpdateDataVideoTrending.
     */
    fun getVideoTrending(regionCode: String, nextPageToken: String) {
        compositeDisposable.clear()
        videoDataManager.getListVideoTrending(regionCode, nextPageToken)
                ?.compose(RxUtil.addObservableToCompositeDisposable(this))
                ?.subscribe({ data ->
                    view?.onUpdateDataVideoTrending(data)
                }, { e ->
                    e.printStackTrace()
                    view?.onError(e.message)
                }, {
                    view?.onComplete()
                })
    }
}
