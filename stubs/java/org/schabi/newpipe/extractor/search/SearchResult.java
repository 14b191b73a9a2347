// Stand-in for NewPipe Extractor's SearchResult: one page of search results.
package org.schabi.newpipe.extractor.search;

import java.util.List;

import org.schabi.newpipe.extractor.InfoItem;

public class SearchResult {
    private final List<InfoItem> resultList;
    private final String nextPageUrl;

    public SearchResult(List<InfoItem> resultList, String nextPageUrl) {
        this.resultList = resultList;
        this.nextPageUrl = nextPageUrl;
    }

    public List<InfoItem> getResults() {
        return resultList;
    }

    /** Null when this is the last page. */
    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public boolean hasNextPage() {
        return nextPageUrl != null;
    }
}
