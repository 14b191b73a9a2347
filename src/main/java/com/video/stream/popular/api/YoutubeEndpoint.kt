/*
 * Retrofit interface for the YouTube Data API paths. Retrofit generates the implementation,
 * turning each @Query parameter into a query-string pair and parsing the reply into the declared
 * model type. Several methods share one path and differ only in parameters: three use /videos and
 * three use /search. The leading slash in each path resolves it from the host of the base URL
 * rather than appending it to a base path.
 */
package com.video.stream.popular.api

import com.video.stream.popular.models.SearchIDVideoResponse
import com.video.stream.popular.models.categories.GuideCategoriesResponse
import com.video.stream.popular.models.related.RelatedResponse
import com.video.stream.popular.models.video.VideoListResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface YoutubeEndpoint {
    /**
     * pageToken continues the list from a previous reply's nextPageToken.
     */
    @GET("/youtube/v3/videos")
    fun getListVideoTrending(
        @Query("part") part: String,
        @Query("chart") chart: String,
        @Query("key") apiKey: String,
        @Query("regionCode") regionCode: String,
        @Query("pageToken") pageToken: String,
        @Query("maxResults") maxResults: Int
    ): Observable<VideoListResponse>

    @GET("/youtube/v3/guideCategories")
    fun getListGuideCategories(
        @Query("part") part: String,
        @Query("key") apiKey: String,
        @Query("regionCode") regionCode: String,
        @Query("hl") hl: String
    ): Observable<GuideCategoriesResponse>

    /**
     * Shares the /search path with getListVideoIdByKeyword and getRelatedVideos. The key comes
     * last here, so positional callers must keep this order.
     */
    @GET("/youtube/v3/search")
    fun getMostPopularVideos(
        @Query("part") part: String,
        @Query("type") type: String,
        @Query("publishedAfter") publishedAfter: String,
        @Query("order") order: String,
        @Query("fields") fields: String,
        @Query("safeSearch") safeSearch: String,
        @Query("maxResults") maxResults: Int,
        @Query("regionCode") regionCode: String,
        @Query("pageToken") nextPageToken: String,
        @Query("key") key: String
    ): Observable<SearchIDVideoResponse>

    /**
     * Unlike getVideoById, this call also sends maxResults.
     */
    @GET("/youtube/v3/videos")
    fun getListVideoInfo(
        @Query("part") part: String,
        @Query("key") apiKey: String,
        @Query("maxResults") maxResults: Int,
        @Query("id") id: String
    ): Observable<VideoListResponse>

    @GET("/youtube/v3/search")
    fun getListVideoIdByKeyword(
        @Query("part") part: String,
        @Query("type") type: String,
        @Query("fields") fields: String,
        @Query("safeSearch") safeSearch: String,
        @Query("maxResults") maxResults: Int,
        @Query("pageToken") nextPageToken: String,
        @Query("key") key: String,
        @Query("q") keyword: String
    ): Observable<SearchIDVideoResponse>

    /**
     * The only method sent without a key parameter; access_token carries authorisation instead.
     */
    @GET("/youtube/v3/subscriptions")
    fun getListSubscriptionChannel(
        @Query("part") part: String,
        @Query("mine") mine: Boolean,
        @Query("maxResults") maxResults: Int,
        @Query("pageToken") pageToken: String,
        @Query("access_token") accessToken: String
    ) : Observable<VideoListResponse>

    /**
     * Results parse into RelatedResponse rather than SearchIDVideoResponse, although the path
     * matches the other search calls.
     */
    @GET("/youtube/v3/search")
    fun getRelatedVideos(
        @Query("part") part: String,
        @Query("type") type: String,
        @Query("key") key: String,
        @Query("maxResults") maxResults: Int,
        @Query("relatedToVideoId") relatedToVideoId: String,
        @Query("pageToken") pageToken: String
    ): Observable<RelatedResponse>

    /**
     * Channel results share VideoListResponse as their model with the video calls.
     */
    @GET("/youtube/v3/channels")
    fun getChannelById(
        @Query("part") part: String,
        @Query("key") apiKey: String,
        @Query("id") id: String
    ): Observable<VideoListResponse>

    @GET("/youtube/v3/videos")
    fun getVideoById(
        @Query("part") part: String,
        @Query("key") apiKey: String,
        @Query("id") id: String
    ): Observable<VideoListResponse>
}
