package com.video.stream.popular.models.categories

import com.google.gson.annotations.SerializedName

data class Snippet(

	@field:SerializedName("channelId")
	val channelId: String? = null,

	@field:SerializedName("title")
	val title: String? = null
)
