/*
 * A play queue event of type MOVE that reports one item's move. Listeners read the position it
 * left and the position it now holds.
 */
package com.video.stream.popular.playlist.events;

public class MoveEvent implements PlayQueueEvent {

    @Override
    public PlayQueueEventType type() {
        return PlayQueueEventType.MOVE;
    }

    private final int fromIndex;
    private final int toIndex;

    public MoveEvent(final int fromIndex, final int toIndex) {
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    public int getFromIndex() {
        return fromIndex;
    }

    public int getToIndex() {
        return toIndex;
    }
}
