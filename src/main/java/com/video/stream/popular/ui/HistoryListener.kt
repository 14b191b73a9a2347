package com.video.stream.popular.ui

/**
 * Told of each search the user submits, so it can be kept in the history.
 */
interface HistoryListener {
    fun onSearch(serviceId: Int, search: String)
}
