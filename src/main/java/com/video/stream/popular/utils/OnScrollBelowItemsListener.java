/*
 * Scroll listener base that reports when the end of a list laid out by a LinearLayoutManager is
 * reached; subclasses decide what onScrolledDown does.
 */
package com.video.stream.popular.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onScrolledDown when a downward scroll brings the list's last item into view.
 */
public abstract class OnScrollBelowItemsListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls, sideways-only or zero scrolls, and any other kind of layout manager are
        // ignored.
        if (dy <= 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Fires on every downward scroll while the last item stays in view, so it can fire several
        // times in a row; on an empty list both sides are -1, so it fires there too.
        if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            onScrolledDown(recyclerView);
        }
    }

    public abstract void onScrolledDown(RecyclerView recyclerView);
}
