// Stand-in for NewPipe Extractor's SearchResult: one page of search results.
package org.schabi.newpipe.extractor.search;

import java.util.List;

import org.schabi.newpipe.extractor.InfoItem;

public class SearchResult {
    private final int serviceId;
    private final List<InfoItem> resultList;
    private final String nextPageUrl;
    private final List<Throwable> errors;

    public SearchResult(int serviceId, List<InfoItem> resultList, String nextPageUrl, List<Throwable> errors) {
        this.serviceId = serviceId;
        this.resultList = resultList;
        this.nextPageUrl = nextPageUrl;
        this.errors = errors;
    }

    public int getServiceId() {
        return serviceId;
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

    public List<Throwable> getErrors() {
        return errors;
    }
}
