// Stand-in for NewPipe Extractor's ListExtractor: only its page of items is used.
package org.schabi.newpipe.extractor;

import java.util.List;

public final class ListExtractor {
    private ListExtractor() {
    }

    public static class InfoItemPage<T extends InfoItem> {
        private final List<T> items;
        private final String nextPageUrl;
        private final List<Throwable> errors;

        public InfoItemPage(List<T> items, String nextPageUrl, List<Throwable> errors) {
            this.items = items;
            this.nextPageUrl = nextPageUrl;
            this.errors = errors;
        }

        public List<T> getItems() {
            return items;
        }

        public String getNextPageUrl() {
            return nextPageUrl;
        }

        public boolean hasNextPage() {
            return nextPageUrl != null && !nextPageUrl.isEmpty();
        }

        public List<Throwable> getErrors() {
            return errors;
        }
    }
}
