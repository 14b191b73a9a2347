/*
 * A play queue event of type REMOVE that reports the position of the item taken out.
 */
package com.video.stream.popular.playlist.events;

public class RemoveEvent implements PlayQueueEvent {

    @Override
    public PlayQueueEventType type() {
        return PlayQueueEventType.REMOVE;
    }

    private final int index;

    public RemoveEvent(final int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
