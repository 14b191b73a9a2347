/*
 * Common serializable type for play queue events, each naming its kind through type().
 */
package com.video.stream.popular.playlist.events;

import java.io.Serializable;

public interface PlayQueueEvent extends Serializable {

    PlayQueueEventType type();
}
