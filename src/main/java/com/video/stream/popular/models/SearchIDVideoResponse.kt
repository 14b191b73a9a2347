/*
 * Gson model for one page of search results: its items and the token for the next page.
 */
package com.video.stream.popular.models

import com.google.gson.annotations.SerializedName

data class SearchIDVideoResponse(

        @field:SerializedName("nextPageToken")
        val nextPageToken: String? = null,

        @field:SerializedName("items")
        val items: List<ItemsItem?>? = null
)
