/*
 * Loads the most popular videos for a region one page at a time and passes each result, error or
 * completion to the attached view.
 */
package com.video.stream.popular.presenters

import com.video.stream.popular.VideoDataManager
import com.video.stream.popular.presenters.base.BasePresenter
import com.video.stream.popular.rxjava.RxBus
import com.video.stream.popular.rxjava.RxUtil
import com.video.stream.popular.ui.views.HomeView

class HomePresenter(private val rxBus: RxBus, private val videoDataManager: VideoDataManager) : BasePresenter<HomeView>() {

    fun getMostPopularVideos(regionCode: String, nextPageToken: String) {
        // Disposes every earlier subscription first, so only the newest request can still update
        // the view, for example when the region changes before a page arrives.
        compositeDisposable.clear()
        videoDataManager.getMostPopularVideos(regionCode, nextPageToken)
            ?.compose(RxUtil.addObservableToCompositeDisposable(this))
            ?.subscribe({
            view?.onUpdateData(it)
        }, {
            it.printStackTrace()
            view?.onError(it.message)
        }) {
            view?.onComplete()
        }
    }

}
