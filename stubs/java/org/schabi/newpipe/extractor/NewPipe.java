// Stand-in for NewPipe Extractor's NewPipe entry point: one service (YouTube, id 0) read from a configurable site.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;

public final class NewPipe {
    /**
     * Only service 0 exists here; the extractor offers other services too.
     */
    private static final StreamingService YOUTUBE = new StreamingService(0);
    private static Downloader downloader;

    private NewPipe() {
    }

    public static void init(Downloader d) {
        downloader = d;
    }

    public static Downloader getDownloader() {
        return downloader;
    }

    public static StreamingService getService(int serviceId) throws ExtractionException {
        if (serviceId != YOUTUBE.getServiceId()) {
            throw new ExtractionException("There is no service with the id " + serviceId);
        }
        return YOUTUBE;
    }

    public static StreamingService getServiceByUrl(String url) throws ExtractionException {
        if (YOUTUBE.getLinkTypeByUrl(url) == StreamingService.LinkType.NONE) {
            throw new ExtractionException("No service can handle the url " + url);
        }
        return YOUTUBE;
    }
}
