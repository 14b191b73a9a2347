/*
 * Facade over YoutubeEndpoint that fills in the API key and fixed query values, so callers pass
 * only what varies per request. Each method forwards to a Retrofit proxy built on first use from
 * YoutubeFramework's Retrofit instance. It returns that Observable unchanged, and no response is
 * transformed here.
 */
package com.video.stream.popular.api

import com.video.stream.popular.YoutubeFramework
import com.video.stream.popular.models.SearchIDVideoResponse
import com.video.stream.popular.models.categories.GuideCategoriesResponse
import com.video.stream.popular.models.related.RelatedResponse
import com.video.stream.popular.models.video.VideoListResponse
import io.reactivex.Observable

class YoutubeApi {
    /**
     * Read once when this object is constructed, so a key changed in YoutubeFramework later is not
     * picked up by an existing instance.
     */
    private var apiKey = YoutubeFramework.getAPIKeyYoutube()
    private var endpoint: YoutubeEndpoint? = null

    // Lazily creates the Retrofit endpoint on first use
    private fun getInstance(): YoutubeEndpoint {
        if (endpoint == null) {
            // Created on first use and reused afterwards.
            endpoint = YoutubeFramework.getRetrofitApiInstance().create(YoutubeEndpoint::class.java)
        }
        // The branch above sets endpoint whenever it was null, so the assertion holds on this
        // path.
        return endpoint!!
    }

    fun getListVideoTrending(
        part: String,
        chart: String,
        regionCode: String,
        pageToken: String,
        maxResults: Int
    ): Observable<VideoListResponse> {
        return getInstance().getListVideoTrending(part, chart, apiKey, regionCode, pageToken, maxResults)
    }

    fun getListGuideCategories(regionCode: String, hl: String): Observable<GuideCategoriesResponse> {
        return getInstance().getListGuideCategories("snippet", apiKey, regionCode, hl)
    }

    fun getMostPopularVideos(
        part: String,
        type: String,
        publishedAfter: String,
        order: String,
        fields: String,
        safeSearch: String,
        maxResults: Int,
        regionCode: String,
        nextPageToken: String
    ): Observable<SearchIDVideoResponse> {
        return getInstance().getMostPopularVideos(part, type, publishedAfter, order, fields, safeSearch, maxResults, regionCode, nextPageToken, apiKey)
    }

    fun getListVideoInfo(part: String, maxResults: Int, id: String): Observable<VideoListResponse> {
        return getInstance().getListVideoInfo(part, apiKey, maxResults, id)
    }

    fun getListVideoIdByKeyword(
        maxResults: Int,
        nextPageToken: String,
        keyword: String
    ): Observable<SearchIDVideoResponse> {
        // Requests only the id part of video results, and the fields filter trims the reply to
        // each item's videoId plus nextPageToken, so the response carries ids only, not titles or
        // thumbnails.
        return getInstance().getListVideoIdByKeyword("id", "video", "items(id/videoId), nextPageToken",
            "none", maxResults, nextPageToken, apiKey, keyword)
    }

    fun getListSubscriptionChannel(maxResults: Int, pageToken: String, accessToken: String): Observable<VideoListResponse> {
        // Authorised by the caller's access token instead of apiKey, with mine=true selecting the
        // token owner's subscriptions.
        return getInstance().getListSubscriptionChannel("snippet,contentDetails",
            true, maxResults, pageToken, accessToken)
    }

    fun getRelatedVideos(relatedToVideoId: String, pageToken: String): Observable<RelatedResponse> {
        // Page size is fixed at 25, so only the page token varies between calls.
        return getInstance().getRelatedVideos("snippet", "video", apiKey, 25, relatedToVideoId, pageToken)
    }

    fun getChannelById(idChannel: String): Observable<VideoListResponse> {
        return getInstance().getChannelById("snippet,statistics,brandingSettings", apiKey, idChannel)
    }

    fun getVideoById(videoId: String): Observable<VideoListResponse> {
        return getInstance().getVideoById("snippet,contentDetails,statistics", apiKey, videoId)
    }
}
