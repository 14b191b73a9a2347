package com.video.stream.popular.models.categories

import com.google.gson.annotations.SerializedName

data class GuideCategoriesResponse(

	@field:SerializedName("kind")
	val kind: String? = null,

	@field:SerializedName("etag")
	val etag: String? = null,

	@field:SerializedName("items")
	val items: List<ItemsItem>? = null
)
