/*
 * Play queue event that carries no data beyond its REORDER type.
 */
package com.video.stream.popular.playlist.events;

public class ReorderEvent implements PlayQueueEvent {

    @Override
    public PlayQueueEventType type() {
        return PlayQueueEventType.REORDER;
    }
}
