package com.video.stream.popular.playlist.events;

/**
 * Carries no data; the queue's new index is read from the queue.
 */
public class SelectEvent implements PlayQueueEvent {

    @Override
    public PlayQueueEventType type() {
        return PlayQueueEventType.SELECT;
    }
}
