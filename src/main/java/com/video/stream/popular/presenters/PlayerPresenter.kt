/*
 * Loads related videos and channel data into the attached view, and fetches stream details for a
 * callback supplied by the caller, so those results do not pass through the view.
 */
package com.video.stream.popular.presenters

import com.video.stream.popular.VideoDataManager
import com.video.stream.popular.presenters.base.BasePresenter
import com.video.stream.popular.rxjava.RxUtil
import com.video.stream.popular.ui.views.PlayerView
import com.video.stream.popular.utils.ExtractorHelper

import org.schabi.newpipe.extractor.stream.StreamInfo

class PlayerPresenter(private val videoDataManager: VideoDataManager) : BasePresenter<PlayerView>() {

    fun getRelatedAndChannel(idVideo: String, pageToken: String) {
        // Clearing disposes every subscription held, including any stream request started by
        // getStreamInfo that has not finished yet.
        compositeDisposable.clear()
        videoDataManager.getRelatedAndChannel(idVideo, pageToken)
        ?.compose(RxUtil.addObservableToCompositeDisposable(this))
        ?.subscribe({
            view?.onSuccess(it)

        }, {
            it.printStackTrace()
            view?.onError(it.message)
        }) {
            view?.onComplete()
        }
    }

    fun getStreamInfo(serviceId: Int, url: String, forceRefresh: Boolean, callback: ExtractorCallBack) {
        // Earlier stream requests are not cleared, and each result or error goes only to the
        // callback passed with its own call.
        ExtractorHelper.getStreamInfo(serviceId, url, forceRefresh)
                .compose(RxUtil.addSingleToCompositeDisposable(this))
                .compose(RxUtil.applySchedulersToSingle())
                .subscribe({
                    callback.onSuccess(it)
                }, {
                    callback.onError(it)
                })
    }

    /**
     * Receives the outcome of one getStreamInfo call, and at most one of its methods runs for each
     * request.
     */
    interface ExtractorCallBack {
        fun onSuccess(info: StreamInfo)
        fun onError(err: Throwable)
    }
}
