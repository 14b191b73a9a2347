/*
 * Binds channel entries (video ItemsItem) into item_subscription rows, showing a title, a
 * description, a relative publish time and a channel image. A tap anywhere on the row is passed to
 * ISubscriptionAdapter.onClickItemAdapter. Images go through loadImage, which delegates to
 * BaseFragment.loadImage with the holder placeholder.
 */
package com.video.stream.popular.ui.adapters.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ahamed.multiviewadapter.ItemBinder
import com.ahamed.multiviewadapter.ItemViewHolder
import com.google.api.client.util.DateTime
import com.video.stream.popular.R
import com.video.stream.popular.extensions.inflate
import com.video.stream.popular.models.video.ItemsItem
import com.video.stream.popular.ui.adapters.callback.ISubscriptionAdapter
import com.video.stream.popular.ui.fragments.base.BaseFragment
import com.video.stream.popular.ui.widget.ImageViewLocal
import com.video.stream.popular.utils.PrettyTimeEx

class SubscriptionBinder(private val callback: ISubscriptionAdapter) :
        ItemBinder<ItemsItem, SubscriptionBinder.SubscriptionViewHolder>() {

    override fun create(inflater: LayoutInflater?, parent: ViewGroup): SubscriptionViewHolder {
        return  SubscriptionViewHolder(parent.inflate(R.layout.item_subscription))
    }

    override fun bind(holder: SubscriptionViewHolder?, item: ItemsItem?) {
        holder?.channelTitle?.text = item?.snippet?.title
        holder?.descriptionChannel?.text = item?.snippet?.description
        // The google-api DateTime parses the RFC 3339 string, and PrettyTimeEx prints it relative
        // to now. Without a date the text is empty.
        holder?.publishedAt?.text = item?.snippet?.publishedAt?.let { PrettyTimeEx().format(DateTime(it)) }
        // The standard thumbnail is preferred, with high as the fallback. When neither URL is
        // present, no image load is started. For example, a snippet with only a high URL loads
        // that one.
        if (item?.snippet?.thumbnails?.standard?.url != null) {
            holder?.imgChannel?.let { loadImage(item?.snippet?.thumbnails?.standard?.url.toString(), it) }
        } else if (item?.snippet?.thumbnails?.high?.url != null) {
            holder?.imgChannel?.let { loadImage(item?.snippet?.thumbnails?.high?.url.toString(), it) }
        }
        // The whole row is the click target. The listener is replaced on each bind so it captures
        // the current item, and a null item reaches the callback as null.
        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                callback.onClickItemAdapter(item)
            }
        })
    }

    override fun canBindData(item: Any?): Boolean {
        return item is ItemsItem
    }

    class SubscriptionViewHolder(itemView: View) : ItemViewHolder<ItemsItem>(itemView) {

        val descriptionChannel: TextView = itemView.findViewById(R.id.descriptionChannel)
        val channelTitle: TextView = itemView.findViewById(R.id.channelTitle)
        val publishedAt: TextView = itemView.findViewById(R.id.publishedAt)
        val imgChannel: ImageViewLocal = itemView.findViewById(R.id.imgChannel)

    }

    /**
     * Both thumbnail branches use this, so the placeholder and the value 100 passed along stay the
     * same whichever URL is chosen.
     */
    fun loadImage(link: String, ivImg: ImageViewLocal) {
        BaseFragment.loadImage(link, ivImg, R.drawable.holder, 100)
    }

}
