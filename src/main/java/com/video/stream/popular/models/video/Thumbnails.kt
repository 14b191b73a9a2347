/*
 * Groups a video's thumbnail variants by size, and any variant may be absent.
 */
package com.video.stream.popular.models.video

data class Thumbnails(

	val standard: Standard? = null,

	val jsonMemberDefault: JsonMemberDefault? = null,

	val high: High? = null,

	val maxres: Maxres? = null,

	val medium: Medium? = null
)
