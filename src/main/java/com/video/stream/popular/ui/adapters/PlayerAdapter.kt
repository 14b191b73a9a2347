/*
 * Shows a player screen list in two sections, header channel data and related next videos, each
 * held in its own data list manager. Two binders are registered, one per item type, and both share
 * the same callback. Callers fill the sections through the two add methods, or change them
 * directly through the exposed managers.
 */
package com.video.stream.popular.ui.adapters

import com.ahamed.multiviewadapter.DataListManager
import com.ahamed.multiviewadapter.RecyclerAdapter
import com.video.stream.popular.VideoDataState
import com.video.stream.popular.models.related.ItemsItem
import com.video.stream.popular.ui.adapters.binder.HeaderPlayerBinder
import com.video.stream.popular.ui.adapters.binder.NextVideoBinder
import com.video.stream.popular.ui.adapters.callback.PlayerAdapterCallback

class PlayerAdapter(callback: PlayerAdapterCallback) : RecyclerAdapter() {
    private var itemHeaderDataManager: DataListManager<VideoDataState.DataVideoChannel>? = null
    private var itemNextVideo: DataListManager<ItemsItem>? = null
    private var headerPlayerBinder: HeaderPlayerBinder? = null

    init {
        this.itemHeaderDataManager = DataListManager(this)
        this.itemNextVideo = DataListManager(this)
        this.headerPlayerBinder = HeaderPlayerBinder(callback)

        // The header manager is added before the next-video manager, so header rows are listed
        // above the related videos.
        addDataManager(this.itemHeaderDataManager!!)
        addDataManager(this.itemNextVideo!!)
        registerBinder(headerPlayerBinder!!)
        registerBinder(NextVideoBinder(callback))
    }

    fun getItemHeaderDataManager() = itemHeaderDataManager

    fun getItemNextVideo() = itemNextVideo

    /**
     * A null value is ignored. When clearList is true the header is replaced; when it is false the
     * item is appended, so two calls with false give two header rows.
     */
    fun addItemList(list: VideoDataState.DataVideoChannel?, clearList: Boolean) {
        if (list != null) {
            if (clearList) itemHeaderDataManager?.clear()
            itemHeaderDataManager?.add(list)
        }
    }

    /**
     * A null list changes nothing; clearList true replaces the related videos, false appends to
     * them.
     */
    fun addItemListNextVideo(list: List<ItemsItem>?, clearList: Boolean) {
        if (list != null) {
            if (clearList) itemNextVideo?.clear()
            itemNextVideo?.addAll(list)
        }
    }

}
