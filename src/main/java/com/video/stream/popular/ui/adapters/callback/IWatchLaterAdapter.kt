/*
 * Stands alone for watch-later entries; the more-button callback also receives the row position.
 */
package com.video.stream.popular.ui.adapters.callback

import com.video.stream.popular.database.WatchLaterModel

interface IWatchLaterAdapter {
    fun onClickItemAdapter(item: WatchLaterModel?)
    fun onClickMore(item: WatchLaterModel?, position: Int)
}
