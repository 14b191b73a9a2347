// Stand-in for NewPipe Extractor's ChannelInfoItem: a channel in a list.
package org.schabi.newpipe.extractor.channel;

import org.schabi.newpipe.extractor.InfoItem;

public class ChannelInfoItem extends InfoItem {
    private final String description;
    private final long subscriberCount;
    private final long streamCount;

    public ChannelInfoItem(int serviceId, String url, String name, String thumbnailUrl,
                           String description, long subscriberCount, long streamCount) {
        super(InfoType.CHANNEL, serviceId, url, name, thumbnailUrl);
        this.description = description;
        this.subscriberCount = subscriberCount;
        this.streamCount = streamCount;
    }

    public String getDescription() {
        return description;
    }

    public long getSubscriberCount() {
        return subscriberCount;
    }

    public long getStreamCount() {
        return streamCount;
    }
}
