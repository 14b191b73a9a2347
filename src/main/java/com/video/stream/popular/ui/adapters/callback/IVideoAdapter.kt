/*
 * Adds a separate option-button tap, which receives a non-null video item.
 */
package com.video.stream.popular.ui.adapters.callback

import com.video.stream.popular.models.video.ItemsItem

interface IVideoAdapter : BaseCallBack {
    fun onClickOption(item: ItemsItem)
}
