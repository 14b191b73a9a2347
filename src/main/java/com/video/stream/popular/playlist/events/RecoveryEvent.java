/*
 * Immutable RECOVERY event pairing a queue index with a long playback position for listeners to
 * read.
 */
package com.video.stream.popular.playlist.events;

public class RecoveryEvent implements PlayQueueEvent {

    @Override
    public PlayQueueEventType type() {
        return PlayQueueEventType.RECOVERY;
    }

    private final int index;
    /**
     * The unit of the position is set by whoever creates the event.
     */
    private final long position;

    public RecoveryEvent(final int index, final long position) {
        this.index = index;
        this.position = position;
    }

    public int getIndex() {
        return index;
    }

    public long getPosition() {
        return position;
    }
}
