/*
 * Gson model of a guide categories response; items is null when the field is absent.
 */
package com.video.stream.popular.models.categories

import com.google.gson.annotations.SerializedName

data class GuideCategoriesResponse(

	@field:SerializedName("items")
	val items: List<ItemsItem>? = null
)
