// Stand-in for NewPipe Extractor's ListExtractor: only its page of items is used.
package org.schabi.newpipe.extractor;

import java.util.List;

public final class ListExtractor {
    private ListExtractor() {
    }

    public static class InfoItemPage<T extends InfoItem> {
        private final List<T> items;
        private final String nextPageUrl;

        public InfoItemPage(List<T> items, String nextPageUrl) {
            this.items = items;
            this.nextPageUrl = nextPageUrl;
        }

        public List<T> getItems() {
            return items;
        }

        /**
         * An empty URL counts as a next page here, unlike the extractor.
         */
        public boolean hasNextPage() {
            return nextPageUrl != null;
        }
    }
}
