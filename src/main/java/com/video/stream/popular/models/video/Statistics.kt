/*
 * Holds a video's counts as nullable strings, which must be parsed before any arithmetic.
 */
package com.video.stream.popular.models.video

data class Statistics(

	val dislikeCount: String? = null,

	val likeCount: String? = null,

	val viewCount: String? = null,

	val favoriteCount: String? = null,

	val commentCount: String? = null
)
