/*
 * Binds each position of the play queue to a row built by PlayQueueItemBuilder, and follows the
 * queue's events from construction until dispose. Moves and removals become fine-grained
 * RecyclerView notifications, and every other event redraws the whole list. Selection, long-press
 * and drag callbacks reach the builder through setSelectedListener.
 */
package com.video.stream.popular.playlist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.video.stream.popular.R;
import com.video.stream.popular.playlist.events.MoveEvent;
import com.video.stream.popular.playlist.events.RemoveEvent;

import io.reactivex.disposables.Disposable;

/**
 * Lists the items of a play queue and follows its moves and removals.
 */
public class PlayQueueAdapter extends RecyclerView.Adapter<PlayQueueItemHolder> {
    private final PlayQueue playQueue;
    private final PlayQueueItemBuilder playQueueItemBuilder = new PlayQueueItemBuilder();
    private final Disposable queueReactor;

    public PlayQueueAdapter(final PlayQueue playQueue) {
        this.playQueue = playQueue;
        // The queue's BehaviorSubject replays its latest event at once; for a fresh queue that is
        // the InitEvent, which falls to the default redraw.
        queueReactor = playQueue.getBroadcastReceiver().subscribe(event -> {
            switch (event.type()) {
                case MOVE:
                    notifyItemMoved(((MoveEvent) event).getFromIndex(), ((MoveEvent) event).getToIndex());
                    break;
                case REMOVE:
                    notifyItemRemoved(((RemoveEvent) event).getIndex());
                    break;
                // Events other than moves and removals, such as selection, redraw every row.
                default:
                    notifyDataSetChanged();
            }
        });
    }

    public void setSelectedListener(final PlayQueueItemBuilder.OnSelectedListener listener) {
        playQueueItemBuilder.setOnSelectedListener(listener);
    }

    public void dispose() {
        // Until this runs, the queue's subscription keeps a reference to this adapter.
        queueReactor.dispose();
    }

    @Override
    public PlayQueueItemHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new PlayQueueItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_play_queue, parent, false));
    }

    @Override
    public void onBindViewHolder(final PlayQueueItemHolder holder, final int position) {
        playQueueItemBuilder.buildStreamInfoItem(holder, playQueue.getItem(position));
    }

    @Override
    public int getItemCount() {
        return playQueue.size();
    }
}
