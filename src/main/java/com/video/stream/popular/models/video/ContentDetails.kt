package com.video.stream.popular.models.video

/**
 * duration is ISO 8601, such as PT4M13S.
 */
data class ContentDetails(

	val duration: String? = null
)
