/*
 * Gson model of a related video's snippet: each field is mapped by its SerializedName and stays
 * null when the JSON omits it.
 */
package com.video.stream.popular.models.related

import com.google.gson.annotations.SerializedName
import com.video.stream.popular.models.video.Thumbnails

data class Snippet(

	@field:SerializedName("publishedAt")
	val publishedAt: String? = null,

	@field:SerializedName("channelId")
	val channelId: String? = null,

	@field:SerializedName("title")
	val title: String? = null,

	@field:SerializedName("thumbnails")
	val thumbnails: Thumbnails? = null,

	@field:SerializedName("channelTitle")
	val channelTitle: String? = null
)
