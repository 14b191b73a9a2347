/*
 * Fetches keyword search results one page at a time and passes each page, error or completion to
 * the attached view, if there is one.
 */
package com.video.stream.popular.presenters

import com.video.stream.popular.VideoDataManager
import com.video.stream.popular.presenters.base.BasePresenter
import com.video.stream.popular.rxjava.RxUtil
import com.video.stream.popular.ui.views.CategoryVideoView

class CategoryVideoPresenter(private val videoDataManager: VideoDataManager) : BasePresenter<CategoryVideoView>() {

    fun getListVideoByKeyword(keyword: String, nextPageToken: String) {
        // Earlier requests are not cleared here, so results from every call still reach the view,
        // and a null source means the view gets no callback.
        videoDataManager.getVideosByKeyword(keyword, nextPageToken)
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
