/*
 * Shows saved watch-later entries (WatchLaterModel) in rows of the item_watch_later layout for a
 * multi-view adapter. `create` inflates a row. `WatchLaterViewHolder` caches the child views and
 * makes the upload-date label visible when the row is built. `bind` fills title, uploader,
 * thumbnail, duration, view count and relative date, and sends clicks to IWatchLaterAdapter.
 * `canBindData` routes only WatchLaterModel items here.
 */
package com.video.stream.popular.ui.adapters.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ahamed.multiviewadapter.ItemBinder
import com.ahamed.multiviewadapter.ItemViewHolder
import com.google.api.client.util.DateTime
import com.video.stream.popular.R
import com.video.stream.popular.database.WatchLaterModel
import com.video.stream.popular.extensions.inflate
import com.video.stream.popular.extensions.visible
import com.video.stream.popular.ui.adapters.callback.IWatchLaterAdapter
import com.video.stream.popular.utils.Localization
import com.video.stream.popular.utils.PrettyTimeEx
import com.video.stream.popular.utils.VideoDuration
import com.video.stream.popular.utils.ViewUtils

class WatchLaterBinder(private val iWatchLaterAdapter: IWatchLaterAdapter) : ItemBinder<WatchLaterModel, WatchLaterBinder.WatchLaterViewHolder>() {
    override fun create(inflater: LayoutInflater?, parent: ViewGroup): WatchLaterViewHolder {
        return WatchLaterViewHolder(parent.inflate(R.layout.item_watch_later))
    }

    /**
     * Does nothing for a null holder. A null item is still handed to the callbacks as it is.
     */
    override fun bind(holder: WatchLaterViewHolder?, item: WatchLaterModel?) {
        holder?.apply {
            // The option icon is made visible again on every bind, so a recycled row never keeps
            // it hidden.
            itemOption?.visibility = View.VISIBLE
            itemThumbnailView?.setOnClickListener {
                // The thumbnail and the description area both open the same item.
                iWatchLaterAdapter.onClickItemAdapter(item)
            }
            viewDes.setOnClickListener {
                iWatchLaterAdapter.onClickItemAdapter(item)
            }
            itemOption?.setOnClickListener {
                // adapterPosition is read when the click happens, not when the row is bound, so it
                // gives the row's position at click time.
                iWatchLaterAdapter.onClickMore(item, adapterPosition)
            }
            itemVideoTitleView?.text = item?.title
            itemUploaderView?.text = item?.channelTitle

            // Uses the thumbnail placeholder and the value 300, different from the value
            // VideoBinder passes.
            ViewUtils.showImage(itemThumbnailView, item?.thumbnails, R.drawable.thumbnail_placeholder, 300)
            itemDurationView?.text = VideoDuration.toHumanReadableString(item?.duration)
            itemViewCountView?.text = item?.viewCount?.toLong()?.let {
                Localization.shortViewCount(itemView.context, it)
            }
            // Adds a bullet separator after the relative publish time, for example "2 days ago •
            // ".
            itemUploadDateView?.text = "${PrettyTimeEx().format(DateTime(item?.publishedAt))} \u2022 "
        }
    }


    /**
     * The `as` casts are non-null casts, so each id must exist in item_watch_later. The nullable
     * property types only allow the `?.` calls in bind.
     */
    class WatchLaterViewHolder(view: View) : ItemViewHolder<WatchLaterModel>(view) {
        val itemThumbnailView: ImageView? = view.findViewById<View>(R.id.itemThumbnailView) as ImageView
        val itemDurationView: TextView? = view.findViewById<View>(R.id.itemDurationView) as TextView
        val itemVideoTitleView: TextView? = view.findViewById<View>(R.id.itemVideoTitleView) as TextView
        val itemUploaderView: TextView? = view.findViewById<View>(R.id.itemUploaderView) as TextView
        val itemUploadDateView: TextView? = view.findViewById<View>(R.id.itemUploadDateView) as TextView
        val itemViewCountView: TextView? = view.findViewById<View>(R.id.itemViewCountView) as TextView
        val itemOption: ImageView? = view.findViewById<View>(R.id.itemOptision) as ImageView
        val viewDes: RelativeLayout = view.findViewById(R.id.viewDes)

        init {
            // Runs once per holder, not on each bind.
            itemUploadDateView?.visible()
        }

    }

    override fun canBindData(item: Any?): Boolean {
        return item is WatchLaterModel
    }

}
