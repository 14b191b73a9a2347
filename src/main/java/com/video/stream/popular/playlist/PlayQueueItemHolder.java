/*
 * Holds the views of one play queue row: title, extra details, duration, thumbnail and drag
 * handle. They are looked up once when the row is created, so each bind only sets them.
 */
package com.video.stream.popular.playlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.stream.popular.R;

public class PlayQueueItemHolder extends RecyclerView.ViewHolder {

    final TextView itemVideoTitleView, itemAdditionalDetailsView, itemDurationView;
    final ImageView itemThumbnailView, itemHandle;

    /**
     * A missing id in the row layout leaves its field null, since findViewById returns null when
     * nothing matches.
     */
    PlayQueueItemHolder(final View v) {
        super(v);
        itemVideoTitleView = v.findViewById(R.id.itemVideoTitleView);
        itemAdditionalDetailsView = v.findViewById(R.id.itemAdditionalDetails);
        itemDurationView = v.findViewById(R.id.itemDurationView);
        itemThumbnailView = v.findViewById(R.id.itemThumbnailView);
        itemHandle = v.findViewById(R.id.itemHandle);
    }
}
