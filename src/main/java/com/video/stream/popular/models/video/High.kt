package com.video.stream.popular.models.video

data class High(

	val width: Int? = null,

	val url: String? = null,

	val height: Int? = null
)
