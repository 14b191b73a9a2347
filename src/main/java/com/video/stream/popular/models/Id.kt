/*
 * Gson model mapping the JSON `videoId` field to a nullable string.
 */
package com.video.stream.popular.models

import com.google.gson.annotations.SerializedName

data class Id(

	@field:SerializedName("videoId")
	val videoId: String? = null
)
