// Stand-in for NewPipe Extractor's StreamInfoItem: a video in a list.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.InfoItem;

public class StreamInfoItem extends InfoItem {
    private final String uploaderName;
    private final String uploadDate;
    private final long duration;

    public StreamInfoItem(int serviceId, String url, String name, String thumbnailUrl,
                          String uploaderName, String uploadDate, long duration) {
        super(serviceId, url, name, thumbnailUrl);
        this.uploaderName = uploaderName;
        this.uploadDate = uploadDate;
        this.duration = duration;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    /** As the site shows it, e.g. "3 hours ago". */
    public String getUploadDate() {
        return uploadDate;
    }

    /** Seconds; -1 for a live stream. */
    public long getDuration() {
        return duration;
    }
}
