// Stand-in for NewPipe Extractor's StreamingService: link types, search and suggestions of the one service.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.search.SearchEngine;

public class StreamingService {
    /** Only stream links are recognised. */
    public enum LinkType {
        NONE, STREAM, CHANNEL
    }

    private final int serviceId;

    StreamingService(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public LinkType getLinkTypeByUrl(String url) {
        return YoutubeSite.videoId(url) != null ? LinkType.STREAM : LinkType.NONE;
    }

    public SearchEngine getSearchEngine() {
        return new SearchEngine(serviceId);
    }

    public SuggestionExtractor getSuggestionExtractor() {
        return new SuggestionExtractor();
    }
}
