/*
 * Callbacks a player uses to report that its service stopped, that new stream metadata arrived,
 * that playback state changed, and its progress with buffer percentage.
 */
package com.video.stream.popular.player.event

import com.google.android.exoplayer2.PlaybackParameters

import org.schabi.newpipe.extractor.stream.StreamInfo

interface PlayerEventListener {
  fun onServiceStopped()
  fun onMetadataUpdate(info: StreamInfo)
  fun onPlaybackUpdate(state: Int, repeatMode: Int, shuffleModeEnabled: Boolean, parameters: PlaybackParameters?)
  fun onProgressUpdate(currentProgress: Int, duration: Int, bufferPercent: Int)
}
