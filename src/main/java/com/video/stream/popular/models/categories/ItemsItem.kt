package com.video.stream.popular.models.categories

import com.google.gson.annotations.SerializedName

/**
 * One guide category; its snippet.title is the name shown and searched for.
 */
data class ItemsItem(

	@field:SerializedName("snippet")
	val snippet: Snippet? = null
)
