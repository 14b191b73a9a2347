package com.video.stream.popular.ui.activitis

internal class AutoHideControlsRunnable(private val impl: PlayerActivity.VideoPlayerImpl) : Runnable {

    override fun run() {
        // Controls stay visible outside state 124 or while a popup menu shows.
        if (impl.currentState != 124 || impl.isSomePopupMenuVisible) {
            return
        }
        impl.hideControls(300, 2000)
    }

}
