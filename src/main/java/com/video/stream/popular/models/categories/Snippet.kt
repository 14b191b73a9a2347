/*
 * Gson model of a category snippet; title stays null if the field is missing.
 */
package com.video.stream.popular.models.categories

import com.google.gson.annotations.SerializedName

data class Snippet(

	@field:SerializedName("title")
	val title: String? = null
)
