/*
 * Forwards a click to onQueueClosed on the player and ignores the clicked view.
 */
package com.video.stream.popular.ui.activitis

import android.view.View

internal class QueueCloseListener constructor(private val impl: PlayerActivity.VideoPlayerImpl) : View.OnClickListener {

    override fun onClick(view: View?) {
        impl.onQueueClosed()
    }
}
