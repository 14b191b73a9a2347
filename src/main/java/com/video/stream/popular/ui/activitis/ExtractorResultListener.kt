/*
 * Applies the result of a stream extraction to PlayerActivity, and both outcomes first clear
 * isLoading. On success it stores the StreamInfo as currentInfo, hands it to handleResult and sets
 * the not-error flag to true. On failure it sets that flag to false, reports the throwable and
 * hides the loading panel.
 */
package com.video.stream.popular.ui.activitis

import com.video.stream.popular.extensions.gone
import com.video.stream.popular.presenters.PlayerPresenter

import org.schabi.newpipe.extractor.stream.StreamInfo

class ExtractorResultListener(private val url: String,
                              private val position: Int,
                              private val activity: PlayerActivity,
                              private val forceLoad: Boolean) : PlayerPresenter.ExtractorCallBack {

    override fun onSuccess(result: StreamInfo) {
        activity.isLoading.set(false)

        activity.currentInfo = result
        activity.handleResult(result)
        activity.setNotError(true)

    }

    override fun onError(throwable: Throwable) {
        activity.isLoading.set(false)
        activity.setNotError(false)
        activity.onError(throwable)
        activity.playerImpl?.loadingPanel.gone()

    }
}
