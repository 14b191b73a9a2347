/*
 * Fills the header row of the player's list from a DataVideoChannel, using the first video and the
 * first channel of its two results. A missing part leaves its text empty instead of failing. The
 * option icon passes the video to the callback, and PlayerActivity answers that by opening the
 * option sheet.
 */
package com.video.stream.popular.ui.adapters.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ahamed.multiviewadapter.ItemBinder
import com.ahamed.multiviewadapter.ItemViewHolder
import com.google.api.client.util.DateTime
import com.video.stream.popular.R
import com.video.stream.popular.VideoDataState
import com.video.stream.popular.extensions.inflate
import com.video.stream.popular.ui.adapters.callback.PlayerAdapterCallback
import com.video.stream.popular.utils.Localization
import com.video.stream.popular.utils.PrettyTimeEx
import com.video.stream.popular.utils.ViewUtils

/**
 * The playing video's title, views, age and channel; the option icon opens the video's options.
 */
class HeaderPlayerBinder(
        private val callback: PlayerAdapterCallback
) : ItemBinder<VideoDataState.DataVideoChannel, HeaderPlayerBinder.HeaderViewHolder>() {

    override fun create(inflater: LayoutInflater?, parent: ViewGroup): HeaderViewHolder {
        return HeaderViewHolder(parent.inflate(R.layout.item_header_player))
    }

    /**
     * A null holder is skipped. A null item still binds, and each text set from it becomes empty.
     */
    override fun bind(holder: HeaderViewHolder?, item: VideoDataState.DataVideoChannel?) {
        holder ?: return
        val video = item?.videoData?.items?.firstOrNull()
        val channel = item?.channelData?.items?.firstOrNull()
        holder.title.text = video?.snippet?.title
        // The view count is shown in its short form through Localization.
        holder.viewCount.text = video?.statistics?.viewCount?.let {
            Localization.shortViewCount(holder.itemView.context, it.toLong())
        }
        // publishedAt is parsed into a DateTime and shown as a relative age.
        holder.publishedAt.text = video?.snippet?.publishedAt?.let { PrettyTimeEx().format(DateTime(it)) }
        holder.channelTitle.text = channel?.snippet?.title
        // The channel image loads only when a medium thumbnail url exists, with the holder
        // drawable as placeholder.
        channel?.snippet?.thumbnails?.medium?.url?.let {
            ViewUtils.showImage(holder.channelThumbnail, it, R.drawable.holder, 100)
        }
        // The listener is set again on each bind, so it acts on the item bound last; without a
        // video, a tap does nothing.
        holder.option.setOnClickListener { video?.let { callback.onClickPopupAdapter(it) } }
    }

    /**
     * Only DataVideoChannel items are bound here.
     */
    override fun canBindData(item: Any?): Boolean {
        return item is VideoDataState.DataVideoChannel
    }

    class HeaderViewHolder(itemView: View) : ItemViewHolder<VideoDataState.DataVideoChannel>(itemView) {
        /**
         * Each of these views is required; creating the holder throws if the layout lacks one.
         */
        val title: TextView = itemView.findViewById(R.id.headerTitle)!!
        val viewCount: TextView = itemView.findViewById(R.id.headerViewCount)!!
        val publishedAt: TextView = itemView.findViewById(R.id.headerPublishedAt)!!
        val channelTitle: TextView = itemView.findViewById(R.id.headerChannelTitle)!!
        val channelThumbnail: ImageView = itemView.findViewById(R.id.headerChannelThumbnail)!!
        val option: ImageView = itemView.findViewById(R.id.headerOption)!!
    }
}
