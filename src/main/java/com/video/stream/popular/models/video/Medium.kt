/*
 * Thumbnail entry holding only the url, which is null when the JSON omits it.
 */
package com.video.stream.popular.models.video

data class Medium(

	val url: String? = null
)
