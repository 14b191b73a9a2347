package com.video.stream.popular.models.video

/**
 * One video, channel or subscription resource; id is the plain id string.
 */
data class ItemsItem(

	val id: String? = null,

	val snippet: Snippet? = null,

	val contentDetails: ContentDetails? = null,

	val statistics: Statistics? = null
)
