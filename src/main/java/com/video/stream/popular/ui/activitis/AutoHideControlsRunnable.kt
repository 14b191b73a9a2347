package com.video.stream.popular.ui.activitis

import com.video.stream.popular.player.BasePlayer

internal class AutoHideControlsRunnable(private val impl: PlayerActivity.VideoPlayerImpl) : Runnable {

    override fun run() {
        // Controls stay visible outside the playing state or while a popup menu shows.
        if (impl.currentState != BasePlayer.STATE_PLAYING || impl.isSomePopupMenuVisible) {
            return
        }
        impl.hideControls(300, 2000)
    }

}
