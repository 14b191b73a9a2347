/*
 * Enumerates connectivity problems: a pinning failure or no connection.
 */
package com.video.stream.popular.connectivity

enum class ConnectionEvent {
    PINNING_FAIL,
    NO_CONNECTION
}
