/*
 * Adds a category click, which takes the categories model, not the video one.
 */
package com.video.stream.popular.ui.adapters.callback

import com.video.stream.popular.models.categories.ItemsItem

interface IVideoTrendingAdapter : IVideoAdapter {
    fun onClickItemCategories(item: ItemsItem?)
}
