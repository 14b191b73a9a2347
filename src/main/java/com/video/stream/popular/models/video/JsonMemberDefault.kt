package com.video.stream.popular.models.video

data class JsonMemberDefault(

	val width: Int? = null,

	val url: String? = null,

	val height: Int? = null
)
