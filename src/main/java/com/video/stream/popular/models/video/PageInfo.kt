package com.video.stream.popular.models.video

data class PageInfo(

	val totalResults: Int? = null,

	val resultsPerPage: Int? = null
)
