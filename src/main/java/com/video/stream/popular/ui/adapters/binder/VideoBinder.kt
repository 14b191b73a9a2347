/*
 * Turns YouTube-style video items (ItemsItem) into rows of the item_video layout for a multi-view
 * adapter. `create` inflates one row. `ViewHolder` looks up its child views once per row. `bind`
 * fills each row with data from the item's snippet, statistics and contentDetails, and chooses
 * between the live icon and the duration label. Clicks on the option icon and the thumbnail are
 * passed back through IVideoAdapter. `canBindData` lets the adapter send only ItemsItem instances
 * to this binder.
 */
package com.video.stream.popular.ui.adapters.binder

import android.support.v7.widget.AppCompatImageView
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
import com.video.stream.popular.ui.adapters.callback.IVideoAdapter
import com.video.stream.popular.ui.fragments.base.BaseFragment
import com.video.stream.popular.ui.widget.ImageViewLocal
import com.video.stream.popular.utils.Localization
import com.video.stream.popular.utils.PrettyTimeEx
import com.video.stream.popular.utils.VideoDuration
import com.video.stream.popular.utils.ViewUtils

class VideoBinder(private val iVideoAdapter: IVideoAdapter) : ItemBinder<ItemsItem, VideoBinder.ViewHolder>() {
    override fun create(inflater: LayoutInflater?, parent: ViewGroup): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_video))
    }

    /**
     * A null holder returns at once. A null item or snippet still runs the assignments, so the
     * text fields are set to null and any text left from a recycled row is cleared.
     */
    override fun bind(holder: ViewHolder?, item: ItemsItem?) {
        val snippet = item?.snippet
        holder ?: return
        holder.tvTitle.text = snippet?.title
        snippet?.thumbnails?.let {
            // Prefers the standard thumbnail and falls back to high. If neither URL exists, no
            // load happens and the image view keeps whatever it showed before.
            val link = it.standard?.url ?: it.high?.url
            if (link != null) loadImage(link, holder.thumbnails)
        }
        holder
                .channelTitle
                .text = snippet?.channelTitle
        holder
                .viewCount
                .text = item?.statistics?.run {
            // The view count arrives as a value converted with toLong, so it must hold a whole
            // number.
            viewCount?.let { Localization.shortViewCount(holder.itemView.context, it.toLong()) }
        }
        holder
                .publishedAt
                .text = snippet?.run {
            publishedAt?.let {
                PrettyTimeEx().format(DateTime(it))
            }
        }
        holder
                .tvDuration
                .text = item?.contentDetails?.duration?.let {
            VideoDuration.toHumanReadableString(it)
        }
        holder
                .liveView
                .visibility = if (snippet?.liveBroadcastContent == "none") {
            View.GONE
        } else {
            View.VISIBLE
        }

        // This is the reverse of the live-icon rule above, so exactly one of the live icon and the
        // duration is visible at a time.
        holder.tvDuration.visibility = if (snippet?.liveBroadcastContent != "none") {
            View.GONE
        } else {
            View.VISIBLE
        }
        // Runs on every bind, whether or not the live icon is visible.
        ViewUtils.animateView(holder.liveView)

        holder.option.setOnClickListener {
            // The option callback fires only for a non-null item. The thumbnail callback below
            // passes the item even when it is null.
            item?.let { iVideoAdapter.onClickOption(it) }
        }

        holder.thumbnails.setOnClickListener {
            iVideoAdapter.onClickItemAdapter(item = item)
        }
    }

    override fun canBindData(item: Any?): Boolean {
        return item is ItemsItem
    }

    class ViewHolder(view: View) : ItemViewHolder<ItemsItem>(view) {
        val tvTitle: TextView = view.findViewById(R.id.title)
        val channelTitle: TextView = view.findViewById(R.id.channelTitle)
        val tvDuration: TextView = view.findViewById(R.id.tvDuration)
        val thumbnails: ImageViewLocal = view.findViewById(R.id.thumbnails)
        val publishedAt: TextView = view.findViewById(R.id.publishedAt)
        val option: AppCompatImageView = view.findViewById(R.id.option)
        val viewCount: TextView = view.findViewById(R.id.viewCount)
        val liveView: AppCompatImageView = view.findViewById(R.id.liveView)
    }

    /**
     * Always uses the shared thumbnail placeholder and the value 800 for every video row.
     */
    fun loadImage(link: String, ivImg: ImageViewLocal) {
        BaseFragment.loadImage(link, ivImg, R.drawable.thumbnail_placeholder, 800)
    }
}
