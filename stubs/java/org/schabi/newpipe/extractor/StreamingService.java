// Stand-in for NewPipe Extractor's StreamingService: link types, search and suggestions of the one service.
package org.schabi.newpipe.extractor;

import okhttp3.HttpUrl;

import org.schabi.newpipe.extractor.search.SearchEngine;

public class StreamingService {
    public enum LinkType {
        NONE, STREAM, CHANNEL, PLAYLIST
    }

    private final int serviceId;
    private final String name;

    StreamingService(int serviceId, String name) {
        this.serviceId = serviceId;
        this.name = name;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getName() {
        return name;
    }

    public LinkType getLinkTypeByUrl(String url) {
        if (YoutubeSite.videoId(url) != null) {
            return LinkType.STREAM;
        }
        HttpUrl u = url == null ? null : HttpUrl.parse(url.trim());
        if (u == null || !YoutubeSite.isSite(u)) {
            return LinkType.NONE;
        }
        String first = u.pathSegments().get(0);
        if (u.pathSize() > 1 && (first.equals("channel") || first.equals("user") || first.equals("c"))) {
            return LinkType.CHANNEL;
        }
        return first.equals("playlist") && u.queryParameter("list") != null ? LinkType.PLAYLIST : LinkType.NONE;
    }

    public SearchEngine getSearchEngine() {
        return new SearchEngine(serviceId);
    }

    public SuggestionExtractor getSuggestionExtractor() {
        return new SuggestionExtractor();
    }
}
