// Stand-in for MultiViewAdapter's ItemViewHolder: the view holder of a binder's rows.
package com.ahamed.multiviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemViewHolder<M> extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
