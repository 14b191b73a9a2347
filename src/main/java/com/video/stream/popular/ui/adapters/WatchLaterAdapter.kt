/*
 * Shows saved watch-later entries from one data list manager, bound by a binder that reports user
 * actions to the given callback.
 */
package com.video.stream.popular.ui.adapters

import com.ahamed.multiviewadapter.DataListManager
import com.ahamed.multiviewadapter.RecyclerAdapter
import com.video.stream.popular.database.WatchLaterModel
import com.video.stream.popular.ui.adapters.binder.WatchLaterBinder
import com.video.stream.popular.ui.adapters.callback.IWatchLaterAdapter

class WatchLaterAdapter(iWatchLaterAdapter: IWatchLaterAdapter) : RecyclerAdapter() {
    private var itemVideoDataManager: DataListManager<WatchLaterModel>? = null

    init {
        this.itemVideoDataManager = DataListManager(this)

        addDataManager(itemVideoDataManager!!)
        registerBinder(WatchLaterBinder(iWatchLaterAdapter))
    }

    /**
     * Exposes the manager so callers can remove or change single rows without reloading the whole
     * list.
     */
    fun getItemVideoDataManager() = itemVideoDataManager

    /**
     * Always clears first, so the list shown is exactly the given entries; an empty list leaves it
     * empty.
     */
    fun addItemList(item: List<WatchLaterModel>){
        itemVideoDataManager?.clear()
        itemVideoDataManager?.addAll(item)
    }
}
