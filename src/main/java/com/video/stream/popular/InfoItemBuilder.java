/*
 * Holds a Context and three optional selection listeners, one each for stream, channel and
 * playlist items, that callers set and read back through paired getters and setters. Each listener
 * field starts null until its setter runs.
 */
package com.video.stream.popular;

import android.content.Context;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.channel.ChannelInfoItem;
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class InfoItemBuilder {
    private static final String TAG = InfoItemBuilder.class.toString();

    private final Context context;

    private OnInfoItemSelectedListener<StreamInfoItem> onStreamSelectedListener;
    private OnInfoItemSelectedListener<ChannelInfoItem> onChannelSelectedListener;
    private OnInfoItemSelectedListener<PlaylistInfoItem> onPlaylistSelectedListener;

    /**
     * Typed callback for an item of type T, with separate selected and held notifications.
     */
    public interface OnInfoItemSelectedListener<T extends InfoItem> {
        void selected(T selectedItem);

        void held(T selectedItem);
    }

    /**
     * The stored context is returned as-is by getContext.
     */
    public InfoItemBuilder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public OnInfoItemSelectedListener<StreamInfoItem> getOnStreamSelectedListener() {
        return onStreamSelectedListener;
    }

    public void setOnStreamSelectedListener(OnInfoItemSelectedListener<StreamInfoItem> listener) {
        this.onStreamSelectedListener = listener;
    }

    public OnInfoItemSelectedListener<ChannelInfoItem> getOnChannelSelectedListener() {
        return onChannelSelectedListener;
    }

    public void setOnChannelSelectedListener(OnInfoItemSelectedListener<ChannelInfoItem> listener) {
        this.onChannelSelectedListener = listener;
    }

    public OnInfoItemSelectedListener<PlaylistInfoItem> getOnPlaylistSelectedListener() {
        return onPlaylistSelectedListener;
    }

    public void setOnPlaylistSelectedListener(OnInfoItemSelectedListener<PlaylistInfoItem> listener) {
        this.onPlaylistSelectedListener = listener;
    }

}
