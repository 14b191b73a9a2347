// Stand-in for MultiViewAdapter's InfiniteLoadingHelper: when the list is scrolled to its last item,
// asks for the next page and shows the loading row until markCurrentPageLoaded. A page that brings
// fewer than pageSize items is the last one.
package com.ahamed.multiviewadapter.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ahamed.multiviewadapter.RecyclerAdapter;

public abstract class InfiniteLoadingHelper {
    private final int loadingLayoutId;
    private final int pageSize;
    private RecyclerAdapter adapter;
    private int pagesLoaded;
    private boolean loading;
    private boolean allPagesLoaded;
    private int countBeforePage;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (loading || allPagesLoaded) return;
            int count = adapter.dataCount();
            LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (count == 0 || layout.findLastVisibleItemPosition() < count - 1) return;
            loading = true;
            countBeforePage = count;
            // The row can't be added while the RecyclerView lays out or scrolls.
            recyclerView.post(() -> {
                adapter.setLoadingRowShown(true);
                onLoadNextPage(pagesLoaded + 1);
            });
        }
    };

    public InfiniteLoadingHelper(int loadingLayoutId, int pageSize) {
        this.loadingLayoutId = loadingLayoutId;
        this.pageSize = pageSize;
    }

    public abstract void onLoadNextPage(int page);

    /** Called after the items of a page were added, the first page (or a reload of it) included. */
    public void markCurrentPageLoaded() {
        if (loading) {
            pagesLoaded++;
            allPagesLoaded = adapter.dataCount() - countBeforePage < pageSize;
            loading = false;
            adapter.setLoadingRowShown(false);
        } else {
            pagesLoaded = 1;
            allPagesLoaded = adapter.dataCount() < pageSize;
        }
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    /** Called by RecyclerAdapter.setInfiniteLoadingHelper. */
    public void setAdapter(RecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    public int getLoadingLayoutId() {
        return loadingLayoutId;
    }
}
