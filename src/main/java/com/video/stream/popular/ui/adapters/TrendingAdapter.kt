/*
 * Builds the trending screen from two sections: a single categories row and then the video list.
 * Each section has its own data list manager and binder, and both binders report to one callback.
 * Thumbnail image loads are cleared when video rows are recycled.
 */
package com.video.stream.popular.ui.adapters

import android.support.v7.widget.RecyclerView

import com.ahamed.multiviewadapter.DataListManager
import com.ahamed.multiviewadapter.RecyclerAdapter
import com.video.stream.popular.models.categories.GuideCategoriesResponse
import com.video.stream.popular.models.video.ItemsItem
import com.video.stream.popular.ui.adapters.binder.CategoriesBinder
import com.video.stream.popular.ui.adapters.binder.VideoBinder
import com.video.stream.popular.ui.adapters.callback.IVideoTrendingAdapter
import com.video.stream.popular.utils.GlideApp

class TrendingAdapter(private val iVideoAdapter: IVideoTrendingAdapter) : RecyclerAdapter() {
    private var category: DataListManager<GuideCategoriesResponse>? = null
    private var itemVideoDataManager: DataListManager<ItemsItem>? = null

    init {
        category = DataListManager(this)
        this.itemVideoDataManager = DataListManager(this)

        // The category manager is added first, so the categories row sits above the videos.
        addDataManager(category!!)
        addDataManager(itemVideoDataManager!!)
        registerBinder(CategoriesBinder(iVideoAdapter))
        registerBinder(VideoBinder(iVideoAdapter))
    }

    fun addItemList(list: List<ItemsItem>?, clearList: Boolean){
        if (list != null) {
            if (clearList) itemVideoDataManager?.clear()
            itemVideoDataManager?.addAll(list)
        }
    }

    /**
     * Keeps at most one categories row: a non-null response replaces any existing row, and a null
     * response leaves the row as it is.
     */
    fun addItemCategories(response: GuideCategoriesResponse?) {
        response?.let {
            if (category?.dataList != null) {
                if (category?.dataList?.size!! > 0) category?.clear()
            }
            category?.add(response)
        }
    }

    /**
     * Clears the thumbnail's pending or finished image load before reuse, so a recycled row does
     * not receive the image of the video it used to show.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is VideoBinder.ViewHolder){
            GlideApp.with(holder.thumbnails).clear(holder.thumbnails)
        }
        super.onViewRecycled(holder)
    }

}
