/*
 * Builds RxJava observables over the YouTube API for trending lists, popular and keyword searches,
 * subscriptions and the player screen, and wraps the results in VideoDataState holders. The search
 * paths make two calls: the first returns only video ids and a page token, getId joins the ids
 * into one string, and getListVideoInfo then fetches the full details, blocking inside a map step.
 * Four of the six public methods run their request through RxPinning.call, and every public method
 * applies RxUtil.applySchedulersToObservable.
 */
package com.video.stream.popular

import com.video.stream.popular.api.YoutubeApi
import com.video.stream.popular.models.SearchIDVideoResponse
import com.video.stream.popular.models.categories.GuideCategoriesResponse
import com.video.stream.popular.models.related.RelatedResponse
import com.video.stream.popular.models.video.VideoListResponse
import com.video.stream.popular.rxjava.RxBus
import com.video.stream.popular.rxjava.RxLambdas
import com.video.stream.popular.rxjava.RxPinning
import com.video.stream.popular.rxjava.RxUtil
import com.video.stream.popular.utils.Constants
import com.video.stream.popular.utils.StringUtil
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class VideoDataManager (private val youtubeApi: YoutubeApi, rxBus: RxBus) {

    /**
     * Built once from the injected bus; rxBus is used only here and is not kept as a field.
     */
    private val rxPinning = RxPinning(rxBus)
    fun getGuideCategoriesAndVideoTrending(regionCode: String, hl: String, nextPageToken: String)
            : Observable<VideoDataState.DataGuideCategoriesAndTrending> {
        return rxPinning.call(object : RxLambdas.ObservableRequest<VideoDataState.DataGuideCategoriesAndTrending> {
            override fun apply(): Observable<VideoDataState.DataGuideCategoriesAndTrending> {
                // zip pairs the first trending page with the category list, so nothing is emitted
                // until both calls have returned, and an error from either call fails the combined
                // stream.
                return Observable.zip(
                        getListVideoTrending(regionCode, nextPageToken),
                        youtubeApi.getListGuideCategories(regionCode,hl),
                        BiFunction<VideoListResponse, GuideCategoriesResponse, VideoDataState.DataGuideCategoriesAndTrending> { t1, t2 ->
                            VideoDataState.DataGuideCategoriesAndTrending(t1,t2) }
                ).compose(RxUtil.applySchedulersToObservable())
            }
        })
    }

    fun getListVideoTrending(regionCode: String,nextPageToken : String) : Observable<VideoListResponse> {
        return rxPinning.call(object : RxLambdas.ObservableRequest<VideoListResponse> {
            override fun apply(): Observable<VideoListResponse> {
                // Asks for the "mostPopular" chart with snippet, contentDetails and statistics
                // parts, Constants.NUMBER_ITEM_VIDEO items per page, and continues from
                // nextPageToken.
                return  youtubeApi
                        .getListVideoTrending("snippet,contentDetails,statistics",
                                "mostPopular",
                                regionCode,
                                nextPageToken,
                                Constants.NUMBER_ITEM_VIDEO)
                        .compose(RxUtil.applySchedulersToObservable())
            }

        })
    }

    fun getMostPopularVideos(regionCode: String, nextPageToken: String): Observable<VideoDataState.DataResult>{
        return rxPinning.call(object : RxLambdas.ObservableRequest<VideoDataState.DataResult> {
            override fun apply(): Observable<VideoDataState.DataResult> {
                // The filter drops responses that have no items, so getId only sees responses with
                // an item list.
                return getMostPopularVideosObservable(regionCode, nextPageToken)
                        .filter { t -> t.data.items != null }
                        .map<VideoDataState.DataQuery> { t -> getId(t.data) }
                        .map { t ->
                            val videoIds = t.videoID
                            // A null id string gives a DataResult with a null list but still
                            // carries the page token.
                            val  list = if (videoIds != null) {
                                // blockingSingle waits for the details call on the thread that
                                // runs this map. It throws if that call emits no item or more than
                                // one, and the map turns the exception into an error on the
                                // returned stream.
                                getListVideoInfo(videoIds).blockingSingle()
                            } else null
                            VideoDataState.DataResult(list, t.nextPageToken)
                        }
                        .compose(RxUtil.applySchedulersToObservable())

            }
        })
    }

    internal  fun getMostPopularVideosObservable( regionCode : String,nextPageToken: String): Observable<VideoDataState.Data> {
        // The timestamp for one day before now, formatted as RFC 3339, so the search only covers
        // recent uploads.
        val now = StringUtil.getOneDayBefore().toStringRfc3339()
        // The fields mask "items(id/videoId), nextPageToken" trims the search response down to the
        // ids and the page token.
        return youtubeApi.getMostPopularVideos( "id", "video", now, "viewCount",
                "items(id/videoId), nextPageToken",
                "none",
                Constants.NUMBER_ITEM_VIDEO,
                regionCode, nextPageToken)
                .map { VideoDataState.Data(it, it.nextPageToken) }
    }

    internal fun getListVideoInfo(videoId: String): Observable<VideoListResponse> {
        return youtubeApi.getListVideoInfo("snippet,contentDetails,statistics",
                Constants.NUMBER_ITEM_VIDEO, videoId)
    }

    // Joins the video ids of the search result into a comma-separated query
    internal fun getId(response: SearchIDVideoResponse?): VideoDataState.DataQuery? {
        // Builds the id string that is passed to getListVideoInfo for the second request.
        val builder = StringBuilder()
        // Returns null when either the response or its item list is null.
        val items = response?.items ?: return null
        for (item in items ) {
            val id = item?.id
            // An item with no id appends the text "null", because StringBuilder writes null that
            // way.
            builder.append(id?.videoId)
            // Every id is followed by a comma, so ids "a" and "b" become "a,b,".
            builder.append(',')
        }
        val string = builder.toString()
        // Carries the search page token forward, so the caller can ask for the next page.
        val nextPageToken = response.nextPageToken
        return VideoDataState.DataQuery(string, nextPageToken)
    }

    fun getVideosByKeyword(keyword: String, nextPageToken: String): Observable<VideoDataState.DataResult> {
        return rxPinning.call(object : RxLambdas.ObservableRequest<VideoDataState.DataResult> {
            override fun apply(): Observable<VideoDataState.DataResult> {
                return getListIdVideoByKeyword(keyword,nextPageToken)
                        .filter {  t-> t.data.items != null }
                        .map<VideoDataState.DataQuery> { t -> getId(t.data) }
                        .map { t ->
                            val videoIds = t.videoID
                            val  list = if (videoIds != null) {
                                getListVideoInfo(videoIds).blockingSingle()
                            } else null
                            VideoDataState.DataResult(list, t.nextPageToken)
                        }
                        .compose(RxUtil.applySchedulersToObservable())

            }
        })
    }

    /**
     * Returns only ids plus a page token; getVideosByKeyword then resolves the ids into full video
     * details.
     */
    internal fun getListIdVideoByKeyword(keyword: String,nextPageToken: String): Observable<VideoDataState.Data> {
        return youtubeApi.getListVideoIdByKeyword(Constants.NUMBER_ITEM_VIDEO,nextPageToken,keyword)
                .map { VideoDataState.Data(it, it.nextPageToken) }
    }

    /**
     * Unlike the search methods, this goes straight to the API without RxPinning, and only
     * switches schedulers.
     */
    fun getListSubscriptionChannel(maxResults: Int, pageToken: String, accessToken: String): Observable<VideoListResponse> {
        return youtubeApi.getListSubscriptionChannel(maxResults,pageToken,accessToken)
                .compose(RxUtil.applySchedulersToObservable())
    }

    fun getRelatedAndChannel(idVideo: String, pageToken: String): Observable<VideoDataState.DataPlayer> {
        // Emits once the video with its channel and the related list have both arrived, and fails
        // if either call fails.
        return Observable.zip(
                getVideoById(idVideo),
                youtubeApi.getRelatedVideos(idVideo,pageToken),
                BiFunction<VideoDataState.DataVideoChannel, RelatedResponse, VideoDataState.DataPlayer> { t1, t2 ->
                    VideoDataState.DataPlayer(t1,t2) }
        )
                .compose(RxUtil.applySchedulersToObservable())
    }

    private fun getVideoById(videoId: String): Observable<VideoDataState.DataVideoChannel> {
        return youtubeApi.getVideoById(videoId)
                .filter { t -> t.items != null }
                .flatMap { r -> getVideoAndChannel(r) }
    }
    private fun getVideoAndChannel(response: VideoListResponse): Observable<VideoDataState.DataVideoChannel>? {
        // Maps every item to its channel id, but only the first entry is used.
        val channelIds = response.items?.map { i -> i?.snippet?.channelId }
        val channelId = if (channelIds != null) {
            // Returns null when the item list is empty or the first item has no channel id.
            channelIds.firstOrNull() ?: return null
        } else return null

        // Pairs the full video response with the channel response for the player.
        return youtubeApi.getChannelById(channelId)
                .map { VideoDataState.DataVideoChannel(response, it) }
    }

}
