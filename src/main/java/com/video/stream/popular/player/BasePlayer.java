/*
 * Drives one SimpleExoPlayer from a PlayQueue: each queue event re-reads the current item and
 * loads its stream URL only when the item has changed. ExoPlayer's state callbacks are folded into
 * four app states, and each change is reported once through an abstract hook. destroy disposes the
 * queue subscription and releases the player.
 */
package com.video.stream.popular.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.video.stream.popular.player.helper.CacheFactory;
import com.video.stream.popular.playlist.PlayQueue;
import com.video.stream.popular.playlist.PlayQueueItem;

import io.reactivex.disposables.Disposable;

/**
 * Plays the current item of a play queue through ExoPlayer, reading the media through the cache,
 * and reports the player's state to the subclass.
 */
public abstract class BasePlayer implements Player.Listener {
    /**
     * App codes, distinct from ExoPlayer's STATE_ values, which updateState maps onto these.
     */
    public static final int STATE_BUFFERING = 123;
    public static final int STATE_PLAYING = 124;
    public static final int STATE_PAUSED = 125;
    public static final int STATE_COMPLETED = 126;

    private final SimpleExoPlayer simpleExoPlayer;
    private PlayQueue playQueue;
    private PlayQueueItem currentItem;
    private Disposable queueReactor;
    /**
     * -1 matches no code, so the first state reported always reaches a hook.
     */
    private int currentState = -1;
    private final ProgressiveMediaSource.Factory mediaSourceFactory;

    public BasePlayer(final Context context) {
        mediaSourceFactory = new ProgressiveMediaSource.Factory(new CacheFactory(context));
        simpleExoPlayer = new SimpleExoPlayer.Builder(context).build();
        simpleExoPlayer.addListener(this);
    }

    /** Starts playing the queue's current item; later changes of the queue are followed. */
    public void initPlayback(final PlayQueue queue) {
        // Stops events from an earlier queue from driving the player.
        if (queueReactor != null) queueReactor.dispose();
        playQueue = queue;
        // Forces the next sync to load, even if the new queue returns the same item object.
        currentItem = null;
        // The queue's BehaviorSubject replays its latest event on subscribe, so syncQueue runs at
        // once and playback starts.
        queueReactor = queue.getBroadcastReceiver().subscribe(event -> syncQueue());
    }

    private void syncQueue() {
        final PlayQueueItem item = playQueue.getItem();
        // Identity check: events that leave the same item playing, such as moving it, do not
        // reload the stream.
        if (item == currentItem) return;
        currentItem = item;
        if (item == null) {
            // An empty queue or an out-of-range index gives null, which stops playback.
            simpleExoPlayer.stop();
            return;
        }
        final String url = item.getInfo().getStreamUrl();
        simpleExoPlayer.setMediaSource(mediaSourceFactory.createMediaSource(MediaItem.fromUri(Uri.parse(url))));
        simpleExoPlayer.prepare();
        simpleExoPlayer.setPlayWhenReady(true);
    }

    public void onPlayPause() {
        // After the end, play/pause restarts from position 0 instead of toggling the flag.
        if (currentState == STATE_COMPLETED) {
            simpleExoPlayer.seekTo(0);
            simpleExoPlayer.setPlayWhenReady(true);
        } else {
            simpleExoPlayer.setPlayWhenReady(!simpleExoPlayer.getPlayWhenReady());
        }
    }

    @Override
    public void onPlaybackStateChanged(final int state) {
        updateState();
    }

    @Override
    public void onPlayWhenReadyChanged(final boolean playWhenReady, final int reason) {
        updateState();
    }

    private void updateState() {
        switch (simpleExoPlayer.getPlaybackState()) {
            case Player.STATE_BUFFERING:
                changeState(STATE_BUFFERING);
                break;
            case Player.STATE_READY:
                // A paused player is READY with play-when-ready off.
                changeState(simpleExoPlayer.getPlayWhenReady() ? STATE_PLAYING : STATE_PAUSED);
                break;
            // STATE_IDLE has no case, so an idle player keeps the last reported state.
            case Player.STATE_ENDED:
                changeState(STATE_COMPLETED);
                break;
        }
    }

    private void changeState(final int state) {
        // Repeated callbacks with the same result, such as READY twice while playing, call no
        // hook.
        if (state == currentState) return;
        currentState = state;
        switch (state) {
            case STATE_BUFFERING:
                onBuffering();
                break;
            case STATE_PLAYING:
                onPlaying();
                break;
            case STATE_PAUSED:
                onPaused();
                break;
            case STATE_COMPLETED:
                onCompleted();
                break;
        }
    }

    public abstract void onBuffering();

    public abstract void onPlaying();

    public abstract void onPaused();

    public abstract void onCompleted();

    public int getCurrentState() {
        return currentState;
    }

    public PlayQueue getPlayQueue() {
        return playQueue;
    }

    public SimpleExoPlayer getPlayer() {
        return simpleExoPlayer;
    }

    public void destroy() {
        if (queueReactor != null) queueReactor.dispose();
        simpleExoPlayer.release();
    }
}
