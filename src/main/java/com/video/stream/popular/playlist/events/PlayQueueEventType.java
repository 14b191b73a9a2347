package com.video.stream.popular.playlist.events;

/**
 * Each event class returns one of these from type(). Listeners can switch on it and cast, for
 * example APPEND to AppendEvent.
 */
public enum PlayQueueEventType {
    INIT,
    /**
     * Contains info about selecting an index or changing items
     */
    SELECT,

    /**
     * Contains info about new items being appended
     */
    APPEND,

    /**
     * Contains info about an item being removed
     */
    REMOVE,

    /**
     * Contains info about an item being moved
     */
    MOVE,

    /**
     * Basic reorder events mean calling listeners to reorder playlist
     */
    REORDER,

    /**
     * Events that can be resolved by recovery
     */
    RECOVERY,

    /**
     * Events that cannot be resolved by recovery
     */
    ERROR
}
