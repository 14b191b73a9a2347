// Stand-in for NewPipe Extractor's InfoItem: one entry of a list.
package org.schabi.newpipe.extractor;

public abstract class InfoItem {
    private final int serviceId;
    private final String url;
    private final String name;
    private final String thumbnailUrl;

    public InfoItem(int serviceId, String url, String name, String thumbnailUrl) {
        this.serviceId = serviceId;
        this.url = url;
        this.name = name;
        this.thumbnailUrl = thumbnailUrl;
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
}
