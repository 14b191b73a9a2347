/*
 * Item and option clicks take related-video items, while popup clicks take a non-null video item.
 */
package com.video.stream.popular.ui.adapters.callback

import com.video.stream.popular.models.related.ItemsItem

interface PlayerAdapterCallback {

    fun onClickItemAdapter(item: ItemsItem?)
    fun onClickOptionItem(item: ItemsItem?)
    fun onClickPopupAdapter(item: com.video.stream.popular.models.video.ItemsItem)
}
