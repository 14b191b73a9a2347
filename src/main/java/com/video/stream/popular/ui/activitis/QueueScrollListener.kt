/*
 * Fetches more of the play queue each time the list is scrolled down. Once the queue reports
 * complete, it removes every scroll listener from itemsList, so fetching stops.
 */
package com.video.stream.popular.ui.activitis

import android.support.v7.widget.RecyclerView

import com.video.stream.popular.utils.OnScrollBelowItemsListener

class QueueScrollListener(private val impl: PlayerActivity.VideoPlayerImpl) : OnScrollBelowItemsListener() {

    override fun onScrolledDown(recyclerView: RecyclerView) {
        if (impl.playQueue != null) {
            val playQueue = impl.playQueue
            // The early return keeps the listeners attached while pages remain.
            if (!playQueue.isComplete) {
                impl.playQueue.fetch()
                return
            }
        }
        // Nothing more to load: stop listening for scrolls
        if (impl.itemsList != null) {
            impl.itemsList!!.clearOnScrollListeners()
        }
    }
}
