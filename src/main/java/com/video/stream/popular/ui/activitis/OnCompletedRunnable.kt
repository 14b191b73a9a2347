/*
 * Puts the replay drawable on the button and shows the play buttons, passing 300 where the paused
 * and playing runnables pass 200.
 */
package com.video.stream.popular.ui.activitis

import android.support.v7.widget.AppCompatImageButton
import com.video.stream.popular.R

internal class OnCompletedRunnable(private val button: AppCompatImageButton, private val impl: PlayerActivity.VideoPlayerImpl) : Runnable {

    override fun run() {
        button.setImageResource(R.drawable.player_replay)
        impl.animatePlayButtons(true, 300)
    }

}
