/*
 * Renders a GuideCategoriesResponse as one row that holds a horizontal list of categories. Every
 * row this binder creates shares the single CategoriesAdapter built from the IVideoTrendingAdapter
 * callback. Each bind attaches that adapter to the row's RecyclerView and then hands it the
 * response's items. The nested CategoriesViewHolder is the holder type that CategoriesItemBinder
 * uses for single category entries.
 */
package com.video.stream.popular.ui.adapters.binder

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ahamed.multiviewadapter.ItemBinder
import com.ahamed.multiviewadapter.ItemViewHolder
import com.balysv.materialripple.MaterialRippleLayout
import com.video.stream.popular.R
import com.video.stream.popular.extensions.inflate
import com.video.stream.popular.models.categories.GuideCategoriesResponse
import com.video.stream.popular.models.categories.ItemsItem
import com.video.stream.popular.ui.adapters.CategoriesAdapter
import com.video.stream.popular.ui.adapters.callback.IVideoTrendingAdapter

class CategoriesBinder(iVideoAdapter: IVideoTrendingAdapter) : ItemBinder<GuideCategoriesResponse, CategoriesBinder.ViewHolder>() {

    /**
     * There is one adapter for the whole binder, so every row it binds displays this same adapter
     * instance.
     */
    val adapter: CategoriesAdapter = CategoriesAdapter(iVideoAdapter)

    override fun create(inflater: LayoutInflater?, parent: ViewGroup): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_categories_main))
    }

    override fun bind(holder: ViewHolder?, item: GuideCategoriesResponse?) {
        holder?.onBindView(item)
    }

    override fun canBindData(item: Any?): Boolean {
        return item is GuideCategoriesResponse
    }

    inner class ViewHolder(itemView: View) : ItemViewHolder<GuideCategoriesResponse>(itemView) {

        private val recyclerView: RecyclerView = itemView.findViewById(R.id.recyHorizontal)

        init {
            // The layout manager is set once per holder, horizontal and not reversed.
            recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        }

        fun onBindView(item: GuideCategoriesResponse?) {
            // The adapter is reattached on every bind, so a reused holder points at the shared
            // adapter before it gets the new items. A null response passes null items.
            recyclerView.adapter = adapter
            adapter.addItemCategories(item?.items)
        }
    }

    class CategoriesViewHolder(itemView: View) : ItemViewHolder<ItemsItem>(itemView) {
        val itemCategories: TextView = itemView.findViewById(R.id.itemCategories)
        val viewTag: MaterialRippleLayout = itemView.findViewById(R.id.viewTag)

    }
}
