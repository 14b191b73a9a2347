/*
 * Thumbnail entry; Gson fills url by field name and leaves it null if missing.
 */
package com.video.stream.popular.models.video

data class High(

	val url: String? = null
)
