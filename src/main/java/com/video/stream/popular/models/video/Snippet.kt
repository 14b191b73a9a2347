package com.video.stream.popular.models.video

/**
 * publishedAt is the RFC 3339 string; liveBroadcastContent is "none", "live" or "upcoming".
 */
data class Snippet(

	val publishedAt: String? = null,

	val channelId: String? = null,

	val title: String? = null,

	val description: String? = null,

	val thumbnails: Thumbnails? = null,

	val channelTitle: String? = null,

	val liveBroadcastContent: String? = null
)
