package com.video.stream.popular.playlist;

import com.video.stream.popular.playlist.events.InitEvent;
import com.video.stream.popular.playlist.events.MoveEvent;
import com.video.stream.popular.playlist.events.PlayQueueEvent;
import com.video.stream.popular.playlist.events.RemoveEvent;
import com.video.stream.popular.playlist.events.SelectEvent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The ordered streams a player works through and the index of the one playing. Every change is
 * broadcast, so the queue list and the player follow it.
 */
public abstract class PlayQueue {
    private final List<PlayQueueItem> streams;
    private int queueIndex;
    private final BehaviorSubject<PlayQueueEvent> broadcast = BehaviorSubject.createDefault((PlayQueueEvent) new InitEvent());

    PlayQueue(final int index, final List<PlayQueueItem> startWith) {
        streams = new ArrayList<>(startWith);
        queueIndex = index;
    }

    public abstract void fetch();

    public abstract boolean isComplete();

    public Observable<PlayQueueEvent> getBroadcastReceiver() {
        return broadcast;
    }

    public int getIndex() {
        return queueIndex;
    }

    public void setIndex(final int index) {
        queueIndex = index;
        broadcast.onNext(new SelectEvent());
    }

    /** The item playing, or null when the queue is empty. */
    public PlayQueueItem getItem() {
        return getItem(queueIndex);
    }

    public PlayQueueItem getItem(final int index) {
        return index >= 0 && index < streams.size() ? streams.get(index) : null;
    }

    public int indexOf(final PlayQueueItem item) {
        return streams.indexOf(item);
    }

    public int size() {
        return streams.size();
    }

    /** Removing the item playing moves playing on to the item that takes its place. */
    public void remove(final int index) {
        streams.remove(index);
        if (index < queueIndex || queueIndex >= streams.size()) queueIndex = Math.max(queueIndex - 1, 0);
        broadcast.onNext(new RemoveEvent(index));
    }

    /** The item playing stays the same item, wherever it ends up. */
    public void move(final int source, final int target) {
        if (source == queueIndex) {
            queueIndex = target;
        } else if (source < queueIndex && target >= queueIndex) {
            queueIndex--;
        } else if (source > queueIndex && target <= queueIndex) {
            queueIndex++;
        }
        streams.add(target, streams.remove(source));
        broadcast.onNext(new MoveEvent(source, target));
    }
}
