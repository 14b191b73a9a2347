// Stand-in for MultiViewAdapter's RecyclerAdapter: shows the items of its data managers in order,
// each row made by the first registered binder that can bind it, plus the loading row of its
// InfiniteLoadingHelper while a page loads.
package com.ahamed.multiviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ahamed.multiviewadapter.util.InfiniteLoadingHelper;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int LOADING_ROW = -1;
    private final List<DataListManager<?>> managers = new ArrayList<>();
    private final List<ItemBinder<?, ?>> binders = new ArrayList<>();
    private InfiniteLoadingHelper infiniteLoadingHelper;
    private boolean loadingRowShown;

    public void addDataManager(DataListManager<?> manager) {
        managers.add(manager);
    }

    public void registerBinder(ItemBinder<?, ?> binder) {
        binders.add(binder);
    }

    public InfiniteLoadingHelper getInfiniteLoadingHelper() {
        return infiniteLoadingHelper;
    }

    public void setInfiniteLoadingHelper(InfiniteLoadingHelper helper) {
        infiniteLoadingHelper = helper;
        helper.setAdapter(this);
    }

    /** Used by InfiniteLoadingHelper: adds or removes the loading row after the items. */
    public void setLoadingRowShown(boolean shown) {
        if (shown == loadingRowShown) return;
        loadingRowShown = shown;
        if (shown) notifyItemInserted(dataCount());
        else notifyItemRemoved(dataCount());
    }

    /** The number of items, without the loading row. */
    public int dataCount() {
        int count = 0;
        for (DataListManager<?> manager : managers) count += manager.size();
        return count;
    }

    int offsetOf(DataListManager<?> manager) {
        int offset = 0;
        for (DataListManager<?> m : managers) {
            if (m == manager) break;
            offset += m.size();
        }
        return offset;
    }

    private Object itemAt(int position) {
        for (DataListManager<?> manager : managers) {
            if (position < manager.size()) return manager.get(position);
            position -= manager.size();
        }
        throw new IndexOutOfBoundsException("No item at " + position);
    }

    @Override
    public int getItemCount() {
        return dataCount() + (loadingRowShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == dataCount()) return LOADING_ROW;
        Object item = itemAt(position);
        for (int i = 0; i < binders.size(); i++) {
            if (binders.get(i).canBindData(item)) return i;
        }
        throw new IllegalStateException("No binder for " + item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == LOADING_ROW) {
            return new ItemViewHolder<Void>(inflater.inflate(infiniteLoadingHelper.getLoadingLayoutId(), parent, false));
        }
        return binders.get(viewType).create(inflater, parent);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType != LOADING_ROW) ((ItemBinder) binders.get(viewType)).bind((ItemViewHolder) holder, itemAt(position));
    }
}
