/*
 * Gson model of a related-videos response; a missing items field leaves it null.
 */
package com.video.stream.popular.models.related

import com.google.gson.annotations.SerializedName

data class RelatedResponse(

	@field:SerializedName("items")
	val items: List<ItemsItem>? = null
)
