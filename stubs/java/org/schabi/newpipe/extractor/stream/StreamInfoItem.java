// Stand-in for NewPipe Extractor's StreamInfoItem: a video in a list.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.InfoItem;

public class StreamInfoItem extends InfoItem {
    private final StreamType streamType;
    private final String uploaderName;
    private final String uploadDate;
    private final long viewCount;
    private final long duration;

    public StreamInfoItem(int serviceId, String url, String name, String thumbnailUrl, StreamType streamType,
                          String uploaderName, String uploadDate, long viewCount, long duration) {
        super(InfoType.STREAM, serviceId, url, name, thumbnailUrl);
        this.streamType = streamType;
        this.uploaderName = uploaderName;
        this.uploadDate = uploadDate;
        this.viewCount = viewCount;
        this.duration = duration;
    }

    public StreamType getStreamType() {
        return streamType;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    /** As the site shows it, e.g. "3 hours ago". */
    public String getUploadDate() {
        return uploadDate;
    }

    public long getViewCount() {
        return viewCount;
    }

    /** Seconds; -1 for a live stream. */
    public long getDuration() {
        return duration;
    }
}
