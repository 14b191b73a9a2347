package com.video.stream.popular.ui.adapters

import com.ahamed.multiviewadapter.DataListManager
import com.ahamed.multiviewadapter.RecyclerAdapter
import com.video.stream.popular.models.categories.ItemsItem
import com.video.stream.popular.ui.adapters.binder.CategoriesItemBinder
import com.video.stream.popular.ui.adapters.callback.IVideoTrendingAdapter

class CategoriesAdapter(private val iVideoAdapter: IVideoTrendingAdapter) : RecyclerAdapter() {
    private var category: DataListManager<ItemsItem>? = null

    init {
        category = DataListManager(this)

        addDataManager(category!!)
        registerBinder(CategoriesItemBinder(iVideoAdapter))
    }

    /**
     * Appends to the current categories and never clears them; a null list is ignored, so repeated
     * calls accumulate entries.
     */
    fun addItemCategories(list: List<ItemsItem>?) {
        list?.let {category?.addAll(it)}
    }
}
