/*
 * Holds one thumbnail's width, height and image URL, each optional.
 */
package com.video.stream.popular.models.video

data class Standard(

	val width: Int? = null,

	val url: String? = null,

	val height: Int? = null
)
