package com.video.stream.popular.playlist;

import org.schabi.newpipe.extractor.stream.StreamInfo;

/**
 * One stream of a play queue. Items are compared by identity, so the same stream queued twice
 * gives two items.
 */
public class PlayQueueItem {
    private final StreamInfo info;

    PlayQueueItem(final StreamInfo info) {
        this.info = info;
    }

    public StreamInfo getInfo() {
        return info;
    }
}
