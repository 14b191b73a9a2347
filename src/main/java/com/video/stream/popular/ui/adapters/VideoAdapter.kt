/*
 * Shows a plain list of videos from one data list manager, bound by a video binder that reports to
 * the given callback.
 */
package com.video.stream.popular.ui.adapters

import com.ahamed.multiviewadapter.DataListManager
import com.ahamed.multiviewadapter.RecyclerAdapter
import com.video.stream.popular.models.video.ItemsItem
import com.video.stream.popular.ui.adapters.binder.VideoBinder
import com.video.stream.popular.ui.adapters.callback.IVideoAdapter

class VideoAdapter(iVideoAdapter: IVideoAdapter) : RecyclerAdapter() {
    private var itemVideoDataManager: DataListManager<ItemsItem>? = null

    init {
        this.itemVideoDataManager = DataListManager(this)

        addDataManager(itemVideoDataManager!!)
        registerBinder(VideoBinder(iVideoAdapter))
    }

    /**
     * A null list changes nothing; clearList true replaces the shown videos with the list, while
     * false appends them after the current ones.
     */
    fun addItemList(list: List<ItemsItem>?, clearList: Boolean){
        if (list != null) {
            if (clearList) itemVideoDataManager?.clear()
            itemVideoDataManager?.addAll(list)
        }
    }
}
