// Stand-in for NewPipe Extractor's SearchEngine: reads the site's result pages (JSON) through the Downloader.
package org.schabi.newpipe.extractor.search;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.YoutubeSite;
import org.schabi.newpipe.extractor.channel.ChannelInfoItem;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;
import org.schabi.newpipe.extractor.stream.StreamType;

public class SearchEngine {
    public enum Filter {
        ANY, STREAM, CHANNEL, PLAYLIST
    }

    private final int serviceId;

    public SearchEngine(int serviceId) {
        this.serviceId = serviceId;
    }

    /** Page page (from 0) of the results for query. */
    public SearchResult search(String query, int page, String contentCountry, Filter filter)
            throws IOException, ExtractionException {
        HttpUrl.Builder url = YoutubeSite.url("results")
                .addQueryParameter("search_query", query)
                .addQueryParameter("page", String.valueOf(page))
                .addQueryParameter("sp", filter.name().toLowerCase(Locale.ROOT));
        if (contentCountry != null) {
            url.addQueryParameter("gl", contentCountry);
        }
        JsonObject json = YoutubeSite.fetch(url.build()).getAsJsonObject();
        List<InfoItem> items = new ArrayList<>();
        List<Throwable> errors = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray("items")) {
            InfoItem item = item(e.getAsJsonObject());
            if (item != null) {
                items.add(item);
            } else {
                errors.add(new ParsingException("Unknown result: " + e));
            }
        }
        JsonElement next = json.get("nextPage");
        return new SearchResult(serviceId, items, next == null ? null : next.getAsString(), errors);
    }

    public ListExtractor.InfoItemPage<InfoItem> getPage(String query, int page, String contentCountry, Filter filter)
            throws IOException, ExtractionException {
        SearchResult result = search(query, page, contentCountry, filter);
        return new ListExtractor.InfoItemPage<>(result.getResults(), result.getNextPageUrl(), result.getErrors());
    }

    private InfoItem item(JsonObject o) {
        String id = o.get("id").getAsString();
        String title = o.get("title").getAsString();
        String thumbnail = o.get("thumbnail").getAsString();
        switch (o.get("type").getAsString()) {
            case "video":
                boolean live = o.get("live").getAsBoolean();
                return new StreamInfoItem(serviceId, YoutubeSite.streamUrl(id), title, thumbnail,
                        live ? StreamType.LIVE_STREAM : StreamType.VIDEO_STREAM, o.get("channel").getAsString(),
                        o.get("published").getAsString(), o.get("views").getAsLong(),
                        live ? -1 : o.get("duration").getAsLong());
            case "channel":
                return new ChannelInfoItem(serviceId, YoutubeSite.channelUrl(id), title, thumbnail,
                        o.get("description").getAsString(), o.get("subscribers").getAsLong(),
                        o.get("videos").getAsLong());
            case "playlist":
                return new PlaylistInfoItem(serviceId,
                        YoutubeSite.url("playlist").addQueryParameter("list", id).build().toString(), title,
                        thumbnail, o.get("channel").getAsString(), o.get("videos").getAsLong());
            default:
                return null;
        }
    }
}
