/*
 * Player screen callbacks: player data, an error message, or completion.
 */
package com.video.stream.popular.ui.views

import com.video.stream.popular.VideoDataState

interface PlayerView : View {
    fun onSuccess(data: VideoDataState.DataPlayer)
    fun onError(message: String?)
    fun onComplete()
}
