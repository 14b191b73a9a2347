/*
 * Routes gestures on play queue rows to the player. A tap goes to onSelected, a hold removes that
 * item from the queue, and a drag handle starts an ItemTouchHelper drag.
 */
package com.video.stream.popular.ui.activitis

import android.view.View

import com.video.stream.popular.playlist.PlayQueueItem
import com.video.stream.popular.playlist.PlayQueueItemBuilder
import com.video.stream.popular.playlist.PlayQueueItemHolder

class PlayQueueItemSelectedListener(private val impl: PlayerActivity.VideoPlayerImpl) : PlayQueueItemBuilder.OnSelectedListener {

    override fun selected(item: PlayQueueItem, view: View) {
        impl.onSelected(item)
    }

    override fun held(item: PlayQueueItem, view: View) {
        val index = impl.playQueue.indexOf(item)
        // indexOf gives -1 when the item is no longer queued, and then nothing is removed.
        if (index != -1) {
            impl.playQueue.remove(index)
        }
    }

    override fun onStartDrag(viewHolder: PlayQueueItemHolder) {
        val itemTouchHelper = impl.getItemTouchHelper()
        // No drag starts while the player has no item touch helper.
        if (itemTouchHelper != null) {
            itemTouchHelper.startDrag(viewHolder)
        }
    }
}
