/*
 * Play queue event of type APPEND that carries how many items were added.
 */
package com.video.stream.popular.playlist.events;

public class AppendEvent implements PlayQueueEvent {

    @Override
    public PlayQueueEventType type() {
        return PlayQueueEventType.APPEND;
    }

    /**
     * Number of items appended to the queue.
     */
    private final int amount;

    public AppendEvent(final int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
