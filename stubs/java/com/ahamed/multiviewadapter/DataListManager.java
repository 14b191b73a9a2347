// Stand-in for MultiViewAdapter's DataListManager: one section of an adapter's items; changes are
// told to the adapter at the section's positions.
package com.ahamed.multiviewadapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class DataListManager<M> {
    private final RecyclerAdapter adapter;
    private final List<M> items = new ArrayList<>();

    public DataListManager(RecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    public void add(M item) {
        items.add(item);
        adapter.notifyItemInserted(adapter.offsetOf(this) + items.size() - 1);
    }

    public void addAll(Collection<? extends M> newItems) {
        int start = adapter.offsetOf(this) + items.size();
        items.addAll(newItems);
        adapter.notifyItemRangeInserted(start, newItems.size());
    }

    public void clear() {
        int count = items.size();
        items.clear();
        adapter.notifyItemRangeRemoved(adapter.offsetOf(this), count);
    }

    public List<M> getDataList() {
        return Collections.unmodifiableList(items);
    }

    int size() {
        return items.size();
    }

    M get(int index) {
        return items.get(index);
    }
}
