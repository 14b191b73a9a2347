// Stand-in for NewPipe Extractor's InfoItem: one entry of a list (a stream, channel or playlist).
package org.schabi.newpipe.extractor;

import java.io.Serializable;

public abstract class InfoItem implements Serializable {
    public enum InfoType {
        STREAM, PLAYLIST, CHANNEL
    }

    private final InfoType infoType;
    private final int serviceId;
    private final String url;
    private final String name;
    private final String thumbnailUrl;

    public InfoItem(InfoType infoType, int serviceId, String url, String name, String thumbnailUrl) {
        this.infoType = infoType;
        this.serviceId = serviceId;
        this.url = url;
        this.name = name;
        this.thumbnailUrl = thumbnailUrl;
    }

    public InfoType getInfoType() {
        return infoType;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[url=\"" + url + "\", name=\"" + name + "\"]";
    }
}
