/*
 * Holds one page of video items and the token used to request the next page.
 */
package com.video.stream.popular.models.video

data class VideoListResponse(

	val kind: String? = null,

	val nextPageToken: String? = null,

	val pageInfo: PageInfo? = null,

	val etag: String? = null,

	val items: List<ItemsItem>? = null
)
