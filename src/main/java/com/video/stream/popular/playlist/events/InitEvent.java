/*
 * Play queue event of type INIT that carries no data.
 */
package com.video.stream.popular.playlist.events;

public class InitEvent implements PlayQueueEvent {

    @Override
    public PlayQueueEventType type() {
        return PlayQueueEventType.INIT;
    }
}
