package com.video.stream.popular.utils;

/**
 * What the user was doing when an unrecoverable error happened; no caller names one yet.
 */
public enum UserAction {
}
