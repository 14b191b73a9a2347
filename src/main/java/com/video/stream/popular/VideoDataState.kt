/*
 * Sealed family of result holders carrying API responses, paging tokens or a video id. Because the
 * hierarchy is sealed, a `when` over VideoDataState can cover every subtype without an else
 * branch. DataPlayer nests a DataVideoChannel, so one state bundles video, channel and related
 * results.
 */
package com.video.stream.popular

import com.video.stream.popular.models.SearchIDVideoResponse
import com.video.stream.popular.models.categories.GuideCategoriesResponse
import com.video.stream.popular.models.related.RelatedResponse
import com.video.stream.popular.models.video.VideoListResponse

sealed class VideoDataState {
    data class Data(val data: SearchIDVideoResponse, val nextPageToken: String? = ""): VideoDataState()
    data class DataResult(val data: VideoListResponse?, val nextPageToken: String? = ""): VideoDataState()
    data class DataQuery(val videoID: String?, val nextPageToken: String?): VideoDataState()
    data class DataGuideCategoriesAndTrending(val videoListResponse: VideoListResponse?, val guide: GuideCategoriesResponse?):
        VideoDataState()
    data class DataPlayer (val channelData: DataVideoChannel?, val videoRelated: RelatedResponse?):
        VideoDataState()
    data class DataVideoChannel(val videoData: VideoListResponse?, val channelData: VideoListResponse?):
        VideoDataState()
}
