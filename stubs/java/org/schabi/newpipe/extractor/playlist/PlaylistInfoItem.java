// Stand-in for NewPipe Extractor's PlaylistInfoItem: a playlist in a list.
package org.schabi.newpipe.extractor.playlist;

import org.schabi.newpipe.extractor.InfoItem;

public class PlaylistInfoItem extends InfoItem {
    private final String uploaderName;
    private final long streamCount;

    public PlaylistInfoItem(int serviceId, String url, String name, String thumbnailUrl,
                            String uploaderName, long streamCount) {
        super(InfoType.PLAYLIST, serviceId, url, name, thumbnailUrl);
        this.uploaderName = uploaderName;
        this.streamCount = streamCount;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public long getStreamCount() {
        return streamCount;
    }
}
