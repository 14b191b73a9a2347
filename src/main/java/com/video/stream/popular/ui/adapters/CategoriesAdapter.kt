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
     * Replaces the current categories, which CategoriesBinder passes again on every bind of its
     * row; a null list is ignored.
     */
    fun addItemCategories(list: List<ItemsItem>?) {
        list?.let { category?.clear(); category?.addAll(it) }
    }
}
