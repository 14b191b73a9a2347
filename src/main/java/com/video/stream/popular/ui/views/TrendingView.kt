/*
 * Trending screen callbacks: categories with trending data, a separate trending video list,
 * completion, and an error message.
 */
package com.video.stream.popular.ui.views

import com.video.stream.popular.VideoDataState
import com.video.stream.popular.models.video.VideoListResponse

interface TrendingView : View {
    fun onUpdateData(dataResult: VideoDataState.DataGuideCategoriesAndTrending)
    fun onUpdateDataVideoTrending(videoListResponse: VideoListResponse)
    fun onComplete()
    fun onError(message: String?)
}
