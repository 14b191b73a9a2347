/*
 * Fades the player controls out over the given duration. Once the animation finishes, it hides the
 * system UI, using the orientation variant when the activity is in landscape.
 */
package com.video.stream.popular.ui.activitis

import com.video.stream.popular.utils.AnimationUtils

internal class HideControlsRunnable(private val impl: PlayerActivity.VideoPlayerImpl, private val duration: Long) : Runnable {

    override fun run() {
        AnimationUtils.animateView(impl.controlsRoot, false, duration, 0, Runnable {
            if (impl.activity.isLandScape) {
                impl.activity.hideSystemOrientationUi()
            } else {
                impl.activity.hideSystemUi()
            }
        })
    }

}
