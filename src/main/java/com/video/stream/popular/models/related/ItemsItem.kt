package com.video.stream.popular.models.related

import com.google.gson.annotations.SerializedName
import com.video.stream.popular.models.Id

/**
 * One related video: a search result, so its id is an object holding videoId.
 */
data class ItemsItem(

	@field:SerializedName("id")
	val id: Id? = null,

	@field:SerializedName("snippet")
	val snippet: Snippet? = null
)
