/*
 * Builds a play queue holding exactly one stream, selected at index 0, with nothing further to
 * fetch.
 */
package com.video.stream.popular.playlist;

import java.util.Collections;

import org.schabi.newpipe.extractor.stream.StreamInfo;

public final class SinglePlayQueue extends PlayQueue {

    public SinglePlayQueue(StreamInfo streamInfo) {
        this(new PlayQueueItem(streamInfo));
    }

    private SinglePlayQueue(PlayQueueItem queueItem) {
        super(0, Collections.singletonList(queueItem));
    }

    /**
     * No-op, because the queue is already complete when constructed.
     */
    @Override
    public void fetch() {}

    @Override
    public boolean isComplete() {
        return true;
    }
}
