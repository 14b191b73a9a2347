/*
 * Lists subscription videos from one data list manager, which a single binder renders while
 * reporting clicks to the given callback.
 */
package com.video.stream.popular.ui.adapters

import com.ahamed.multiviewadapter.DataListManager
import com.ahamed.multiviewadapter.RecyclerAdapter
import com.video.stream.popular.models.video.ItemsItem
import com.video.stream.popular.ui.adapters.binder.SubscriptionBinder
import com.video.stream.popular.ui.adapters.callback.ISubscriptionAdapter

class SubscriptionAdapter(callback: ISubscriptionAdapter) : RecyclerAdapter() {
    private var itemVideoSub: DataListManager<ItemsItem>? = null

    init {
        itemVideoSub = DataListManager(this)

        addDataManager(itemVideoSub!!)
        registerBinder(SubscriptionBinder(callback))
    }

    /**
     * A null list is ignored; otherwise clearList true replaces the shown videos, while false
     * appends them, as when loading a further page.
     */
    fun addItemList(list: List<ItemsItem>?, clearList: Boolean){
        if (list != null) {
            if (clearList) itemVideoSub?.clear()
            itemVideoSub?.addAll(list)
        }
    }
}
