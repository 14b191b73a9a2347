// Stand-in for NewPipe Extractor's SearchEngine: reads the site's result pages (JSON) through the Downloader.
package org.schabi.newpipe.extractor.search;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.YoutubeSite;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class SearchEngine {
    /** Only stream results are searched for. */
    public enum Filter {
        /**
         * Only STREAM exists in this stub, while NewPipe Extractor's Filter also has values for
         * other kinds of result, such as channels and playlists.
         */
        STREAM
    }

    private final int serviceId;

    public SearchEngine(int serviceId) {
        this.serviceId = serviceId;
    }

    /** Page page (from 0) of the results for query. */
    public SearchResult search(String query, int page, String contentCountry, Filter filter)
            throws IOException, ExtractionException {
        JsonObject json = YoutubeSite.fetch(YoutubeSite.url("results")
                .addQueryParameter("search_query", query)
                .addQueryParameter("page", String.valueOf(page))
                .addQueryParameter("sp", filter.name().toLowerCase(Locale.ROOT)).build()).getAsJsonObject();
        List<InfoItem> items = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray("items")) {
            JsonObject o = e.getAsJsonObject();
            items.add(new StreamInfoItem(serviceId, YoutubeSite.streamUrl(o.get("id").getAsString()),
                    o.get("title").getAsString(), o.get("thumbnail").getAsString(), o.get("channel").getAsString(),
                    o.get("published").getAsString(), o.get("live").getAsBoolean() ? -1 : o.get("duration").getAsLong()));
        }
        JsonElement next = json.get("nextPage");
        return new SearchResult(items, next == null ? null : next.getAsString());
    }

    public ListExtractor.InfoItemPage<InfoItem> getPage(String query, int page, String contentCountry, Filter filter)
            throws IOException, ExtractionException {
        SearchResult result = search(query, page, contentCountry, filter);
        return new ListExtractor.InfoItemPage<>(result.getResults(), result.getNextPageUrl());
    }
}
