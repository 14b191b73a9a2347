/*
 * Fills a queue row's views from its item's StreamInfo and wires listeners that forward to one
 * OnSelectedListener, which may be unset. Rows are rebound when recycled, so their listeners are
 * replaced each time with ones that capture the current item.
 */
package com.video.stream.popular.playlist;

import android.view.MotionEvent;

import com.video.stream.popular.R;
import com.video.stream.popular.utils.ViewUtils;

import org.schabi.newpipe.extractor.stream.StreamInfo;

import java.util.Locale;

public class PlayQueueItemBuilder {

    public interface OnSelectedListener {
        void selected(PlayQueueItem item, android.view.View view);

        void held(PlayQueueItem item, android.view.View view);

        void onStartDrag(PlayQueueItemHolder viewHolder);
    }

    private OnSelectedListener onItemClickListener;

    public void setOnSelectedListener(final OnSelectedListener listener) {
        this.onItemClickListener = listener;
    }

    /** A tap selects, a long press holds, touching the handle starts a drag. */
    public void buildStreamInfoItem(final PlayQueueItemHolder holder, final PlayQueueItem item) {
        final StreamInfo info = item.getInfo();
        holder.itemVideoTitleView.setText(info.getName());
        holder.itemAdditionalDetailsView.setText(info.getUploaderName());
        final long duration = info.getDuration();
        // Duration is taken as seconds: negative values show blank, otherwise minutes and
        // two-digit seconds, so 253 gives 4:13. Locale.US keeps the digits ASCII.
        holder.itemDurationView.setText(duration < 0 ? "" : String.format(Locale.US, "%d:%02d", duration / 60, duration % 60));
        ViewUtils.showImage(holder.itemThumbnailView, info.getThumbnailUrl(), R.drawable.holder, 120);

        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) onItemClickListener.selected(item, view);
        });
        holder.itemView.setOnLongClickListener(view -> {
            if (onItemClickListener != null) onItemClickListener.held(item, view);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
        holder.itemHandle.setOnTouchListener((view, event) -> {
            if (onItemClickListener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                onItemClickListener.onStartDrag(holder);
            }
            // Returning false leaves the touch unconsumed, so other handlers still receive it.
            return false;
        });
    }
}
