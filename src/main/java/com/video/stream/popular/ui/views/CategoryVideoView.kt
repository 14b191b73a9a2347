/*
 * Callbacks through which a presenter hands a category screen its data, completion or an error
 * message.
 */
package com.video.stream.popular.ui.views

import com.video.stream.popular.VideoDataState

interface CategoryVideoView : View {
    fun onUpdateData(dataResult: VideoDataState.DataResult)
    fun onComplete()
    fun onError(error: String?)
}
