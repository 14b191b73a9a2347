/*
 * Binds a single category entry (ItemsItem) into an item_categories view. It shows the entry's
 * snippet title and forwards taps on the ripple view to
 * IVideoTrendingAdapter.onClickItemCategories.
 */
package com.video.stream.popular.ui.adapters.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ahamed.multiviewadapter.ItemBinder
import com.video.stream.popular.R
import com.video.stream.popular.extensions.inflate
import com.video.stream.popular.models.categories.ItemsItem
import com.video.stream.popular.ui.adapters.binder.CategoriesBinder.CategoriesViewHolder
import com.video.stream.popular.ui.adapters.callback.IVideoTrendingAdapter

class CategoriesItemBinder(private val iVideoAdapter: IVideoTrendingAdapter) : ItemBinder<ItemsItem, CategoriesViewHolder>() {

    override fun create(inflater: LayoutInflater?, parent: ViewGroup): CategoriesViewHolder {
        return CategoriesViewHolder(parent.inflate(R.layout.item_categories))
    }


    override fun bind(holder: CategoriesViewHolder?, item: ItemsItem?) {
        holder?.itemCategories?.text = item?.snippet?.title
        // The listener is replaced on every bind and captures the current item, so a reused holder
        // reports the entry it shows now. A null item reaches the callback as null.
        holder?.viewTag?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                iVideoAdapter.onClickItemCategories(item)
            }
        })
    }

    override fun canBindData(item: Any?): Boolean {
        return item is ItemsItem
    }
}
