// Part of the YouTube stand-in server: computes the Data API's and the site's answers from data.json,
// with the fields the app reads.
package stubs.youtubeapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Serves the app's Data API calls and the extractor's site pages from the data.json objects
 * indexed in the constructor. No request's key parameter is ever checked, unlike the real Data
 * API, which refuses calls that carry neither a key nor a token. An ApiError becomes a JSON body
 * with only code and message, whereas the real error also carries an errors array.
 */
final class ApiDispatcher extends Dispatcher {
    private static final int SITE_PAGE = 10;
    private static final int[] PALETTE = {0xE53935, 0x8E24AA, 0x3949AB, 0x039BE5, 0x00897B, 0x7CB342, 0xFDD835, 0xFB8C00, 0x6D4C41, 0x546E7A};
    // JSON key, file name, width, height
    private static final String[][] VIDEO_THUMBS = {{"medium", "mqdefault", "320", "180"}, {"high", "hqdefault", "480", "360"},
            {"standard", "sddefault", "640", "480"}};
    private static final String[][] CHANNEL_THUMBS = {{"medium", "s240", "240", "240"}, {"high", "s800", "800", "800"}};

    private final String base;
    private final JsonObject data;
    private final Instant now;
    private final List<JsonObject> all = new ArrayList<>();
    private final Map<String, JsonObject> byId = new HashMap<>();

    ApiDispatcher(String base, JsonObject data, Instant now) {
        this.base = base;
        this.data = data;
        this.now = now;
        for (String type : new String[] {"video", "channel", "playlist"}) {
            for (JsonElement e : data.getAsJsonArray(type + "s")) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("type", type);
                all.add(o);
                byId.put(str(o, "id"), o);
            }
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl u = request.getRequestUrl();
        try {
            switch (u.encodedPath()) {
                case "/youtube/v3/videos":
                    return json(videos(u));
                case "/youtube/v3/search":
                    return json(search(u));
                case "/youtube/v3/guideCategories":
                    return json(guideCategories(u));
                case "/youtube/v3/channels":
                    return json(page(ofIds(u, "channel"), u, this::channel));
                case "/youtube/v3/subscriptions":
                    return json(subscriptions(u));
                case "/youtube/v3/i18nLanguages":
                    return json(languages());
                case "/results":
                    return siteSearch(u);
                case "/complete/search":
                    return json(suggestions(param(u, "q", "")));
                case "/watch":
                    return watch(param(u, "v", ""));
                case "/videoplayback":
                    // Answers with a WAV body made by Media.wav, whereas the real videoplayback
                    // address serves the video's own audio and video data.
                    return new MockResponse().setHeader("Content-Type", "audio/wav")
                            .setBody(new Buffer().write(Media.wav(220 + 55 * color(param(u, "id", "")), 2)));
                default:
                    return image(u.pathSegments());
            }
        } catch (ApiError e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            JsonObject body = new JsonObject();
            body.add("error", error);
            return json(body).setResponseCode(e.code);
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    // region Data API

    /** By id, or the chart of the region's most viewed videos. */
    private JsonObject videos(HttpUrl u) {
        // Without an id, this returns the region's most-viewed chart whether or not a chart
        // parameter is given; the real videos endpoint needs one of id, chart or myRating and
        // rejects a call that has none.
        if (param(u, "id", null) != null) {
            return page(ofIds(u, "video"), u, this::video);
        }
        JsonPrimitive region = new JsonPrimitive(param(u, "regionCode", "US").toUpperCase(Locale.ROOT));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : of("video")) {
            if (v.getAsJsonArray("regions").contains(region)) {
                list.add(v);
            }
        }
        list.sort(Comparator.comparingLong(this::views).reversed());
        return page(list, u, this::video);
    }

    /** Videos by q, publishedAfter or relatedToVideoId; by relevance, or by views with order=viewCount. */
    private JsonObject search(HttpUrl u) {
        String q = param(u, "q", null);
        String after = param(u, "publishedAfter", null);
        Instant since = after == null ? null : OffsetDateTime.parse(after).toInstant();
        JsonObject related = byId.get(param(u, "relatedToVideoId", ""));
        List<JsonObject> hits = new ArrayList<>();
        // Only videos are searched, whatever the type parameter asks for; the real search endpoint
        // also returns channels and playlists unless type narrows it.
        for (JsonObject o : of("video")) {
            if ((q == null || matches(o, q)) && (since == null || published(o).isAfter(since))
                    && (related == null || o != related && score(o, q, related) > 0)) {
                hits.add(o);
            }
        }
        Comparator<JsonObject> byViews = Comparator.comparingLong(this::views).reversed();
        hits.sort("viewCount".equals(param(u, "order", null)) ? byViews
                : Comparator.comparingInt((JsonObject o) -> score(o, q, related)).reversed().thenComparing(byViews));
        boolean snippet = param(u, "part", "").contains("snippet");
        return page(hits, u, o -> searchResult(o, snippet));
    }

    private JsonObject guideCategories(HttpUrl u) {
        JsonPrimitive region = new JsonPrimitive(param(u, "regionCode", "US").toUpperCase(Locale.ROOT));
        JsonArray items = new JsonArray();
        if (data.getAsJsonArray("regions").contains(region)) {
            for (JsonElement e : data.getAsJsonArray("categories")) {
                JsonObject snippet = new JsonObject();
                snippet.addProperty("title", str(e.getAsJsonObject(), "title"));
                JsonObject o = new JsonObject();
                o.add("snippet", snippet);
                items.add(o);
            }
        }
        return list(items);
    }

    /** The subscriptions of the one user data.json knows (mine=true), for that user's token. */
    private JsonObject subscriptions(HttpUrl u) {
        // Only the access_token query parameter is compared, and mine or channelId are ignored, so
        // every accepted call lists the same user's subscriptions; the real API also accepts the
        // token in an Authorization header.
        if (!str(data, "accessToken").equals(param(u, "access_token", null))) {
            throw new ApiError(401, "Invalid Credentials");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("subscriptions")) {
            list.add(e.getAsJsonObject());
        }
        return page(list, u, this::subscription);
    }

    private JsonObject languages() {
        JsonArray items = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("languages")) {
            JsonObject o = new JsonObject();
            o.add("snippet", e);
            items.add(o);
        }
        return list(items);
    }

    private JsonObject video(JsonObject v) {
        // Video thumbnails here are medium, high and standard; the real videos resource also lists
        // a default entry.
        JsonObject s = videoSnippet(v, VIDEO_THUMBS.length);
        s.addProperty("liveBroadcastContent", live(v) ? "live" : "none");
        JsonObject d = new JsonObject();
        d.addProperty("duration", live(v) ? "P0D" : Duration.ofSeconds(seconds(v)).toString());
        JsonObject statistics = new JsonObject();
        statistics.addProperty("viewCount", String.valueOf(views(v)));
        JsonObject o = new JsonObject();
        o.addProperty("id", str(v, "id"));
        o.add("snippet", s);
        o.add("contentDetails", d);
        o.add("statistics", statistics);
        return o;
    }

    private JsonObject channel(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(c, "id"));
        o.add("snippet", snippet(c, CHANNEL_THUMBS, CHANNEL_THUMBS.length));
        return o;
    }

    private JsonObject subscription(JsonObject sub) {
        JsonObject c = channelOf(sub);
        JsonObject s = snippet(c, CHANNEL_THUMBS, CHANNEL_THUMBS.length);
        s.addProperty("publishedAt", time(now.minus(sub.get("ageDays").getAsLong(), ChronoUnit.DAYS)));
        s.addProperty("description", str(c, "description"));
        JsonObject o = new JsonObject();
        o.add("snippet", s);
        return o;
    }

    private JsonObject searchResult(JsonObject v, boolean snippet) {
        JsonObject id = new JsonObject();
        id.addProperty("videoId", str(v, "id"));
        JsonObject r = new JsonObject();
        r.add("id", id);
        if (snippet) {
            // Search snippets get only medium and high thumbnails, whereas a real search result
            // also has a default one.
            r.add("snippet", videoSnippet(v, 2));
        }
        return r;
    }

    private JsonObject videoSnippet(JsonObject v, int thumbnails) {
        JsonObject c = channelOf(v);
        JsonObject s = snippet(v, VIDEO_THUMBS, thumbnails);
        s.addProperty("publishedAt", time(published(v)));
        s.addProperty("channelId", str(c, "id"));
        s.addProperty("channelTitle", str(c, "title"));
        return s;
    }

    /** o's title and the first n pictures of table. */
    private JsonObject snippet(JsonObject o, String[][] table, int n) {
        String path = base + (table == CHANNEL_THUMBS ? "/ch/" : "/vi/") + str(o, "id") + "/";
        JsonObject thumbs = new JsonObject();
        for (int i = 0; i < n; i++) {
            JsonObject t = new JsonObject();
            // Pictures are served as .png, whereas the real site's video thumbnails, such as
            // mqdefault, are JPEG files.
            t.addProperty("url", path + table[i][1] + ".png");
            thumbs.add(table[i][0], t);
        }
        JsonObject s = new JsonObject();
        s.addProperty("title", str(o, "title"));
        s.add("thumbnails", thumbs);
        return s;
    }

    /** The page that maxResults and pageToken ("CA" and the offset) ask for. */
    private JsonObject page(List<JsonObject> list, HttpUrl u, Function<JsonObject, JsonObject> item) {
        int max = Math.min(50, Integer.parseInt(param(u, "maxResults", "5")));
        int offset = Integer.parseInt(param(u, "pageToken", "CA0").substring(2));
        JsonArray items = new JsonArray();
        for (JsonObject o : list.subList(Math.min(offset, list.size()), Math.min(offset + max, list.size()))) {
            items.add(item.apply(o));
        }
        JsonObject r = list(items);
        if (offset + max < list.size()) {
            r.addProperty("nextPageToken", "CA" + (offset + max));
        }
        return r;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject r = new JsonObject();
        r.add("items", items);
        return r;
    }

    // endregion

    // region Site pages read by the stand-in extractor

    /** A page of the videos matching search_query (the extractor asks for streams only). */
    private MockResponse siteSearch(HttpUrl u) {
        String q = param(u, "search_query", "");
        int pageNumber = Integer.parseInt(param(u, "page", "0"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : of("video")) {
            if (matches(o, q)) {
                hits.add(o);
            }
        }
        hits.sort(Comparator.comparingInt((JsonObject o) -> score(o, q, null)).reversed()
                .thenComparing(Comparator.comparingLong(this::views).reversed()));
        JsonArray items = new JsonArray();
        int from = pageNumber * SITE_PAGE;
        for (JsonObject o : hits.subList(Math.min(from, hits.size()), Math.min(from + SITE_PAGE, hits.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", str(o, "id"));
            item.addProperty("title", str(o, "title"));
            item.addProperty("channel", str(channelOf(o), "title"));
            item.addProperty("thumbnail", base + "/vi/" + str(o, "id") + "/mqdefault.png");
            item.addProperty("duration", seconds(o));
            item.addProperty("published", ago(o.get("ageHours").getAsLong()));
            item.addProperty("live", live(o));
            items.add(item);
        }
        JsonObject r = new JsonObject();
        r.add("items", items);
        if (from + SITE_PAGE < hits.size()) {
            r.addProperty("nextPage", u.newBuilder().setQueryParameter("page", String.valueOf(pageNumber + 1)).build().toString());
        }
        return json(r);
    }

    /** ["query", [suggestions]]: title phrases starting with the query, most viewed first. */
    private JsonArray suggestions(String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> sorted = new ArrayList<>(all);
        sorted.sort(Comparator.comparingLong(this::views).reversed());
        Set<String> found = new LinkedHashSet<>();
        for (JsonObject o : sorted) {
            String[] words = str(o, "title").toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}%' ]", " ").trim().split("\\s+");
            for (int i = 0; i < words.length && !q.isEmpty() && found.size() < 10; i++) {
                String phrase = String.join(" ", Arrays.copyOfRange(words, i, Math.min(words.length, i + q.split(" ").length + 3)));
                if (phrase.startsWith(q)) {
                    found.add(phrase);
                    break;
                }
            }
        }
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        JsonArray r = new JsonArray();
        r.add(query);
        r.add(list);
        return r;
    }

    /**
     * Answers JSON with the fields that StreamInfo's constructor reads, and status 429 for the
     * recaptcha video id, whereas the real watch page is HTML.
     */
    private MockResponse watch(String id) {
        if (id.equals(str(data, "recaptchaVideoId"))) {
            return new MockResponse().setResponseCode(429);
        }
        JsonObject v = byId.get(id);
        JsonObject r = new JsonObject();
        if (v == null || !str(v, "type").equals("video")) {
            r.addProperty("error", "Video unavailable");
            return json(r);
        }
        r.addProperty("id", id);
        r.addProperty("title", str(v, "title"));
        r.addProperty("channel", str(channelOf(v), "title"));
        r.addProperty("duration", seconds(v));
        r.addProperty("live", live(v));
        r.addProperty("thumbnail", base + "/vi/" + id + "/hqdefault.png");
        r.addProperty("stream", base + "/videoplayback?id=" + id);
        return json(r);
    }

    /** /vi/VIDEO_ID/NAME.png and /ch/CHANNEL_ID/NAME.png: a solid-colour picture of the named size. */
    private MockResponse image(List<String> path) throws IOException {
        JsonObject o = path.size() == 3 ? byId.get(path.get(1)) : null;
        if (o != null && path.get(0).equals(str(o, "type").equals("channel") ? "ch" : "vi")) {
            for (String[] size : path.get(0).equals("ch") ? CHANNEL_THUMBS : VIDEO_THUMBS) {
                if (path.get(2).equals(size[1] + ".png")) {
                    byte[] png = Media.png(Integer.parseInt(size[2]), Integer.parseInt(size[3]), PALETTE[color(path.get(1))]);
                    return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png));
                }
            }
        }
        throw new ApiError(404, "Not Found");
    }

    // endregion

    // region Data set

    private List<JsonObject> of(String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : all) {
            if (str(o, "type").equals(type)) {
                list.add(o);
            }
        }
        return list;
    }

    /** Those of the comma-separated id parameter that are of type, in the order asked. */
    private List<JsonObject> ofIds(HttpUrl u, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : param(u, "id", "").split(",")) {
            JsonObject o = byId.get(id.trim());
            if (o != null && str(o, "type").equals(type)) {
                list.add(o);
            }
        }
        return list;
    }

    private JsonObject channelOf(JsonObject o) {
        return data.getAsJsonArray("channels").get(o.get("channel").getAsInt()).getAsJsonObject();
    }

    private long views(JsonObject o) {
        switch (str(o, "type")) {
            case "video":
                return o.get("views").getAsLong();
            case "channel":
                return of("video").stream().filter(v -> channelOf(v) == o).mapToLong(this::views).sum();
            default:
                long sum = 0;
                for (JsonElement id : o.getAsJsonArray("videos")) {
                    sum += views(byId.get(id.getAsString()));
                }
                return sum;
        }
    }

    private Instant published(JsonObject video) {
        return now.minus(video.get("ageHours").getAsLong(), ChronoUnit.HOURS);
    }

    /** Whether each word of q is in the video's title, category or channel's title or description. */
    private boolean matches(JsonObject v, String q) {
        JsonObject c = channelOf(v);
        String text = str(v, "title") + " " + str(c, "title") + " " + str(c, "description");
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject category = e.getAsJsonObject();
            text += str(v, "category").equals(str(category, "id")) ? " " + str(category, "title") : "";
        }
        text = text.toLowerCase(Locale.ROOT);
        for (String term : q.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!text.contains(term)) {
                return false;
            }
        }
        return true;
    }

    /** Relevance: against a related video, same category 2 and same channel 1; against a query, 1 if the title holds it. */
    private int score(JsonObject v, String q, JsonObject related) {
        if (related != null) {
            return (str(v, "category").equals(str(related, "category")) ? 2 : 0) + (channelOf(v) == channelOf(related) ? 1 : 0);
        }
        return q != null && str(v, "title").toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT).trim()) ? 1 : 0;
    }

    private static boolean live(JsonObject o) {
        return o.has("live") && o.get("live").getAsBoolean();
    }

    private static long seconds(JsonObject o) {
        return o.get("seconds").getAsLong();
    }

    private static int color(String id) {
        return Math.floorMod(id.hashCode(), PALETTE.length);
    }

    private static String ago(long hours) {
        long[] spans = {24L * 365, 24L * 30, 24L * 7, 24, 1};
        String[] units = {"year", "month", "week", "day", "hour"};
        int i = 0;
        while (i < spans.length - 1 && hours < spans[i]) {
            i++;
        }
        long n = Math.max(1, hours / spans[i]);
        return n + " " + units[i] + (n == 1 ? "" : "s") + " ago";
    }

    // endregion

    private static String time(Instant instant) {
        return instant.truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static String param(HttpUrl u, String name, String fallback) {
        String value = u.queryParameter(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static MockResponse json(JsonElement body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8").setBody(body.toString());
    }

    private static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
