/*
 * Binds related-video entries into item_video_continue rows. Each bind writes the title and
 * channel name from the snippet and loads the medium thumbnail through ViewUtils.showImage, with
 * the holder drawable as placeholder. It also wires three click targets to PlayerAdapterCallback:
 * the thumbnail and the description area both call onClickItemAdapter, while the options icon
 * calls onClickOptionItem. Which detail views are shown or hidden is fixed when a holder is
 * created, not for each item.
 */
package com.video.stream.popular.ui.adapters.binder

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ahamed.multiviewadapter.ItemBinder
import com.ahamed.multiviewadapter.ItemViewHolder
import com.video.stream.popular.R
import com.video.stream.popular.extensions.gone
import com.video.stream.popular.extensions.inflate
import com.video.stream.popular.extensions.visible
import com.video.stream.popular.models.related.ItemsItem
import com.video.stream.popular.ui.adapters.callback.PlayerAdapterCallback
import com.video.stream.popular.utils.ViewUtils

class NextVideoBinder(
        private val callback: PlayerAdapterCallback
) : ItemBinder<ItemsItem, NextVideoBinder.NextVideoViewHolder>() {

    override fun create(inflater: LayoutInflater?, parent: ViewGroup): NextVideoViewHolder {
        return NextVideoViewHolder(parent.inflate(R.layout.item_video_continue))
    }

    override fun bind(holder: NextVideoViewHolder?, item: ItemsItem?) {
        // Listeners are set anew on each bind, so they capture the item shown now and not the one
        // a reused holder held before.
        holder?.itemThumbnailView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                callback.onClickItemAdapter(item)
            }
        })
        holder?.viewDes?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                callback.onClickItemAdapter(item)
            }
        })
        holder?.itemVideoTitleView?.text = item?.snippet?.title
        holder?.itemUploaderView?.text = item?.snippet?.channelTitle
        // The explicit check lets the non-null holder's thumbnail view be passed to showImage.
        // When the medium URL is missing, no image load is started.
        if (holder != null) {
            item?.snippet?.thumbnails?.medium?.url?.let {
                ViewUtils.showImage(
                        holder.itemThumbnailView,
                        it, R.drawable.holder, 300
                )
            }
        }
        holder?.itemOption?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                callback.onClickOptionItem(item)
            }
        })
    }

    override fun canBindData(item: Any?): Boolean {
        return item is ItemsItem;
    }


    class NextVideoViewHolder(itemView: View) : ItemViewHolder<ItemsItem>(itemView) {

        val itemThumbnailView: ImageView = itemView.findViewById<AppCompatImageView>(R.id.itemThumbnailView)
        private val itemDurationView: TextView = itemView.findViewById<AppCompatTextView>(R.id.itemDurationView)
        val itemVideoTitleView: TextView = itemView.findViewById<AppCompatTextView>(R.id.itemVideoTitleView)
        val itemUploaderView: TextView = itemView.findViewById<AppCompatTextView>(R.id.itemUploaderView)
        private val itemUploadDateView: TextView = itemView.findViewById<AppCompatTextView>(R.id.itemUploadDateView)
        private val itemViewCountView: TextView = itemView.findViewById<AppCompatTextView>(R.id.itemAdditionalDetails)
        val itemOption: ImageView = itemView.findViewById<AppCompatImageView>(R.id.more)
        val viewDes: RelativeLayout = itemView.findViewById(R.id.viewDes)

        /**
         * The upload date and options icon are made visible and the duration hidden once per
         * holder. Bind never changes these, so every row of this type has the same layout.
         */
        init {
            itemUploadDateView.visible()
            itemOption.visible()
            itemDurationView.gone()
        }

    }

}
