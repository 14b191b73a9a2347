/*
 * Defines a click callback that receives the tapped video item, possibly null.
 */
package com.video.stream.popular.ui.adapters.callback

import com.video.stream.popular.models.video.ItemsItem

interface BaseCallBack {
    fun onClickItemAdapter(item: ItemsItem?)
}
