/*
 * Gson model for one search result, wrapping its nullable `id` object.
 */
package com.video.stream.popular.models

import com.google.gson.annotations.SerializedName

data class ItemsItem(

	@field:SerializedName("id")
	val id: Id? = null
)
