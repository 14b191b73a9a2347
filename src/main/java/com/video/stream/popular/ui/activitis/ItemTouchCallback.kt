/*
 * Lets the play queue list reorder rows by dragging and mirrors each move into playQueue. Swiping
 * and long-press dragging are turned off, so a drag only starts through an explicit startDrag
 * call.
 */
package com.video.stream.popular.ui.activitis

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

class ItemTouchCallback(private val impl: PlayerActivity.VideoPlayerImpl, dragDirs: Int, swipeDirs: Int) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // A row can't be dropped onto a row of a different view type, so mixed moves are refused.
        if (source.itemViewType != target.itemViewType) {
            return false
        }
        // Layout positions serve as queue indices: dragging row 2 onto row 0 moves queue item 2 to
        // index 0.
        val sourceIndex = source.layoutPosition
        val targetIndex = target.layoutPosition
        impl.playQueue.move(sourceIndex, targetIndex)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }
}
