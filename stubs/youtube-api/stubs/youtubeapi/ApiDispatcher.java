// Part of the YouTube stand-in server: computes the Data API's and the site's answers from data.json.
package stubs.youtubeapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

final class ApiDispatcher extends Dispatcher {
    private static final int SITE_PAGE = 10;
    private static final int[] PALETTE = {0xE53935, 0x8E24AA, 0x3949AB, 0x039BE5, 0x00897B, 0x7CB342, 0xFDD835, 0xFB8C00, 0x6D4C41, 0x546E7A};
    // JSON key, file name, width, height
    private static final String[][] VIDEO_THUMBS = {{"default", "default", "120", "90"}, {"medium", "mqdefault", "320", "180"},
            {"high", "hqdefault", "480", "360"}, {"standard", "sddefault", "640", "480"}, {"maxres", "maxresdefault", "1280", "720"}};
    private static final String[][] CHANNEL_THUMBS = {{"default", "s88", "88", "88"}, {"medium", "s240", "240", "240"},
            {"high", "s800", "800", "800"}, {"banner", "banner", "1060", "175"}};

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
                    return json(page("youtube#channelListResponse", ofIds(u, "channel"), u, c -> channel(c, parts(u))));
                case "/youtube/v3/subscriptions":
                    return json(subscriptions(u, request.getHeader("Authorization")));
                case "/youtube/v3/i18nLanguages":
                    return json(languages());
                case "/results":
                    return siteSearch(u);
                case "/complete/search":
                    return json(suggestions(param(u, "q", "")));
                case "/watch":
                    return watch(param(u, "v", ""));
                case "/videoplayback":
                    return media(param(u, "id", ""), request.getHeader("Range"));
                default:
                    return image(u.pathSegments());
            }
        } catch (ApiError e) {
            JsonObject detail = new JsonObject();
            detail.addProperty("message", e.getMessage());
            detail.addProperty("domain", e.code == 400 ? "youtube.parameter" : "global");
            detail.addProperty("reason", e.reason);
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            error.add("errors", array(detail));
            JsonObject body = new JsonObject();
            body.add("error", error);
            return json(body).setResponseCode(e.code);
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    // region Data API

    private JsonObject videos(HttpUrl u) {
        if (param(u, "id", null) != null) {
            HttpUrl byIds = u.newBuilder().setQueryParameter("maxResults", "50").removeAllQueryParameters("pageToken").build();
            return page("youtube#videoListResponse", ofIds(u, "video"), byIds, v -> video(v, parts(byIds)));
        }
        if (!"mostPopular".equals(param(u, "chart", null))) {
            throw new ApiError(400, "missingRequiredParameter", "No filter selected. Expected one of: chart, id, myRating");
        }
        String region = param(u, "regionCode", "US").toUpperCase(Locale.ROOT);
        String category = param(u, "videoCategoryId", null);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : of("video")) {
            if (v.getAsJsonArray("regions").toString().contains('"' + region + '"')
                    && (category == null || category.equals(str(v, "category")))) {
                list.add(v);
            }
        }
        list.sort(Comparator.comparingLong(this::views).reversed());
        return page("youtube#videoListResponse", list, u, v -> video(v, parts(u)));
    }

    private JsonObject search(HttpUrl u) {
        String q = param(u, "q", null);
        List<String> types = Arrays.asList(param(u, "type", "video,channel,playlist").split(","));
        String order = param(u, "order", "relevance");
        String after = param(u, "publishedAfter", null);
        Instant since;
        try {
            since = after == null ? null : OffsetDateTime.parse(after).toInstant();
        } catch (DateTimeParseException e) {
            throw new ApiError(400, "invalidPublishedAfter", "Invalid value for publishedAfter: " + after);
        }
        String relatedId = param(u, "relatedToVideoId", null);
        JsonObject related = relatedId == null ? null : byId.get(relatedId);
        if (relatedId != null && related == null) {
            throw new ApiError(404, "videoNotFound", "The video identified by the relatedToVideoId parameter cannot be found.");
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : all) {
            if (types.contains(str(o, "type")) && (q == null || matches(o, q))
                    && (since == null || published(o).isAfter(since))
                    && (related == null || o != related && score(o, q, related) > 0)) {
                hits.add(o);
            }
        }
        Comparator<JsonObject> byViews = Comparator.comparingLong(this::views).reversed();
        hits.sort("date".equals(order) ? Comparator.comparing(this::published).reversed()
                : "viewCount".equals(order) ? byViews
                : Comparator.comparingInt((JsonObject o) -> score(o, q, related)).reversed().thenComparing(byViews));
        JsonObject r = page("youtube#searchListResponse", hits, u, o -> searchResult(o, parts(u)));
        r.addProperty("regionCode", param(u, "regionCode", "US"));
        return r;
    }

    private JsonObject guideCategories(HttpUrl u) {
        String region = param(u, "regionCode", "US").toUpperCase(Locale.ROOT);
        JsonArray items = new JsonArray();
        if (data.getAsJsonArray("regions").toString().contains('"' + region + '"')) {
            for (JsonElement e : data.getAsJsonArray("categories")) {
                String title = str(e.getAsJsonObject(), "title");
                JsonObject snippet = new JsonObject();
                snippet.addProperty("channelId", "UCBR8-60-B28hp2BmDPdntcQ");
                snippet.addProperty("title", title);
                JsonObject o = resource("youtube#guideCategory", "GC" + base64(title));
                o.add("snippet", snippet);
                items.add(o);
            }
        }
        return list("youtube#guideCategoryListResponse", items);
    }

    private JsonObject subscriptions(HttpUrl u, String authorization) {
        String token = param(u, "access_token", null);
        if (token == null && authorization != null && authorization.startsWith("Bearer ")) {
            token = authorization.substring(7);
        }
        if (token == null) {
            throw new ApiError(401, "required", "Login Required.");
        }
        if (!token.equals(str(data, "accessToken"))) {
            throw new ApiError(401, "authError", "Invalid Credentials");
        }
        if (!"true".equals(param(u, "mine", null))) {
            throw new ApiError(400, "missingRequiredParameter", "No filter selected. Expected one of: channelId, id, mine");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("subscriptions")) {
            list.add(e.getAsJsonObject());
        }
        return page("youtube#subscriptionListResponse", list, u, s -> subscription(s, parts(u)));
    }

    private JsonObject languages() {
        JsonArray items = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("languages")) {
            JsonObject o = resource("youtube#i18nLanguage", str(e.getAsJsonObject(), "hl"));
            o.add("snippet", e);
            items.add(o);
        }
        return list("youtube#i18nLanguageListResponse", items);
    }

    private JsonObject video(JsonObject v, Set<String> parts) {
        String id = str(v, "id");
        JsonObject c = channelOf(v);
        JsonObject o = resource("youtube#video", id);
        if (parts.contains("snippet")) {
            JsonObject s = snippet(v, VIDEO_THUMBS.length);
            s.addProperty("channelId", str(c, "id"));
            s.addProperty("channelTitle", str(c, "title"));
            s.addProperty("categoryId", str(v, "category"));
            s.addProperty("liveBroadcastContent", live(v) ? "live" : "none");
            o.add("snippet", s);
        }
        if (parts.contains("contentDetails")) {
            JsonObject d = new JsonObject();
            d.addProperty("duration", live(v) ? "P0D" : Duration.ofSeconds(seconds(v)).toString());
            d.addProperty("dimension", "2d");
            d.addProperty("definition", "hd");
            d.addProperty("caption", "false");
            d.addProperty("licensedContent", true);
            d.addProperty("projection", "rectangular");
            o.add("contentDetails", d);
        }
        if (parts.contains("statistics")) {
            JsonObject s = new JsonObject();
            s.addProperty("viewCount", String.valueOf(views(v)));
            s.addProperty("likeCount", String.valueOf(views(v) / 38));
            s.addProperty("favoriteCount", "0");
            s.addProperty("commentCount", String.valueOf(views(v) / 850));
            o.add("statistics", s);
        }
        return o;
    }

    private JsonObject channel(JsonObject c, Set<String> parts) {
        String id = str(c, "id");
        JsonObject o = resource("youtube#channel", id);
        if (parts.contains("snippet")) {
            JsonObject s = snippet(c, 3);
            s.addProperty("customUrl", "@" + str(c, "title").replaceAll("\\W", "").toLowerCase(Locale.ROOT));
            s.addProperty("country", str(c, "country"));
            o.add("snippet", s);
        }
        if (parts.contains("statistics")) {
            JsonObject s = new JsonObject();
            s.addProperty("viewCount", String.valueOf(views(c)));
            s.addProperty("subscriberCount", str(c, "subscribers"));
            s.addProperty("hiddenSubscriberCount", false);
            s.addProperty("videoCount", String.valueOf(videosOf(c).size()));
            o.add("statistics", s);
        }
        if (parts.contains("brandingSettings")) {
            JsonObject ch = new JsonObject();
            ch.addProperty("title", str(c, "title"));
            ch.addProperty("description", str(c, "description"));
            ch.addProperty("country", str(c, "country"));
            JsonObject image = new JsonObject();
            image.addProperty("bannerExternalUrl", base + "/ch/" + id + "/banner.png");
            JsonObject b = new JsonObject();
            b.add("channel", ch);
            b.add("image", image);
            o.add("brandingSettings", b);
        }
        return o;
    }

    private JsonObject subscription(JsonObject sub, Set<String> parts) {
        JsonObject c = channelOf(sub);
        String viewer = str(data, "viewerChannelId");
        JsonObject o = resource("youtube#subscription", base64(viewer + "." + str(c, "id")));
        Instant since = now.minus(sub.get("ageDays").getAsLong(), ChronoUnit.DAYS);
        if (parts.contains("snippet")) {
            JsonObject s = snippet(c, 3);
            s.addProperty("publishedAt", time(since));
            JsonObject resourceId = new JsonObject();
            resourceId.addProperty("kind", "youtube#channel");
            resourceId.addProperty("channelId", str(c, "id"));
            s.add("resourceId", resourceId);
            s.addProperty("channelId", viewer);
            o.add("snippet", s);
        }
        if (parts.contains("contentDetails")) {
            int fresh = 0;
            for (JsonObject v : videosOf(c)) {
                fresh += published(v).isAfter(now.minus(7, ChronoUnit.DAYS)) ? 1 : 0;
            }
            JsonObject d = new JsonObject();
            d.addProperty("totalItemCount", videosOf(c).size());
            d.addProperty("newItemCount", fresh);
            d.addProperty("activityType", "all");
            o.add("contentDetails", d);
        }
        return o;
    }

    private JsonObject searchResult(JsonObject o, Set<String> parts) {
        String type = str(o, "type");
        JsonObject id = new JsonObject();
        id.addProperty("kind", "youtube#" + type);
        id.addProperty(type + "Id", str(o, "id"));
        JsonObject r = resource("youtube#searchResult", null);
        r.addProperty("etag", resource(type, str(o, "id")).get("etag").getAsString());
        r.add("id", id);
        if (parts.contains("snippet")) {
            JsonObject c = type.equals("channel") ? o : channelOf(o);
            JsonObject s = snippet(o, 3);
            s.addProperty("channelId", str(c, "id"));
            s.addProperty("channelTitle", str(c, "title"));
            s.addProperty("liveBroadcastContent", live(o) ? "live" : "none");
            s.addProperty("publishTime", str(s, "publishedAt"));
            r.add("snippet", s);
        }
        return r;
    }

    private JsonObject snippet(JsonObject o, int thumbnails) {
        boolean channel = str(o, "type").equals("channel");
        String[][] table = channel ? CHANNEL_THUMBS : VIDEO_THUMBS;
        String path = channel ? "/ch/" + str(o, "id") : "/vi/" + str(thumbnailVideo(o), "id");
        JsonObject thumbs = new JsonObject();
        for (int i = 0; i < thumbnails; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("url", base + path + "/" + table[i][1] + ".png");
            t.addProperty("width", Integer.parseInt(table[i][2]));
            t.addProperty("height", Integer.parseInt(table[i][3]));
            thumbs.add(table[i][0], t);
        }
        JsonObject s = new JsonObject();
        s.addProperty("publishedAt", time(published(o)));
        s.addProperty("title", str(o, "title"));
        s.addProperty("description", description(o));
        s.add("thumbnails", thumbs);
        return s;
    }

    private JsonObject page(String kind, List<JsonObject> list, HttpUrl u, Function<JsonObject, JsonObject> item) {
        int max = Math.min(50, Integer.parseInt(param(u, "maxResults", "5")));
        String token = param(u, "pageToken", null);
        int offset;
        try {
            offset = token == null ? 0 : Integer.parseInt(new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8).substring(2));
        } catch (RuntimeException e) {
            throw new ApiError(400, "invalidPageToken", "The request specifies an invalid page token.");
        }
        JsonArray items = new JsonArray();
        for (JsonObject o : list.subList(Math.min(offset, list.size()), Math.min(offset + max, list.size()))) {
            items.add(item.apply(o));
        }
        JsonObject r = list(kind, items);
        if (offset + max < list.size()) {
            r.addProperty("nextPageToken", base64("CA" + (offset + max)));
        }
        if (offset > 0) {
            r.addProperty("prevPageToken", base64("CA" + Math.max(0, offset - max)));
        }
        JsonObject info = new JsonObject();
        info.addProperty("totalResults", list.size());
        info.addProperty("resultsPerPage", max);
        r.add("pageInfo", info);
        return r;
    }

    private JsonObject list(String kind, JsonArray items) {
        JsonObject r = resource(kind, null);
        r.add("items", items);
        return r;
    }

    private static JsonObject resource(String kind, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", kind);
        o.addProperty("etag", UUID.nameUUIDFromBytes((kind + id).getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
        if (id != null) {
            o.addProperty("id", id);
        }
        return o;
    }

    // endregion

    // region Site pages read by the stand-in extractor

    private MockResponse siteSearch(HttpUrl u) {
        String q = param(u, "search_query", "");
        if (q.equalsIgnoreCase(str(data, "recaptchaQuery"))) {
            return captcha();
        }
        int pageNumber = Integer.parseInt(param(u, "page", "0"));
        String sp = param(u, "sp", "any");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : all) {
            String type = str(o, "type").replace("video", "stream");
            if ((sp.equals("any") || sp.equals(type)) && matches(o, q)) {
                hits.add(o);
            }
        }
        hits.sort(Comparator.comparingInt((JsonObject o) -> score(o, q, null)).reversed()
                .thenComparing(Comparator.comparingLong(this::views).reversed()));
        JsonArray items = new JsonArray();
        int from = pageNumber * SITE_PAGE;
        for (JsonObject o : hits.subList(Math.min(from, hits.size()), Math.min(from + SITE_PAGE, hits.size()))) {
            JsonObject item = new JsonObject();
            String type = str(o, "type");
            item.addProperty("type", type);
            item.addProperty("id", str(o, "id"));
            item.addProperty("title", str(o, "title"));
            if (type.equals("channel")) {
                item.addProperty("description", str(o, "description"));
                item.addProperty("subscribers", o.get("subscribers").getAsLong());
                item.addProperty("videos", videosOf(o).size());
                item.addProperty("thumbnail", base + "/ch/" + str(o, "id") + "/s240.png");
            } else {
                item.addProperty("channel", str(channelOf(o), "title"));
                item.addProperty("thumbnail", base + "/vi/" + str(thumbnailVideo(o), "id") + "/mqdefault.png");
            }
            if (type.equals("video")) {
                item.addProperty("channelId", str(channelOf(o), "id"));
                item.addProperty("duration", seconds(o));
                item.addProperty("views", views(o));
                item.addProperty("published", ago(o.get("ageHours").getAsLong()));
                item.addProperty("live", live(o));
            } else if (type.equals("playlist")) {
                item.addProperty("videos", o.getAsJsonArray("videos").size());
            }
            items.add(item);
        }
        JsonObject r = new JsonObject();
        r.addProperty("query", q);
        r.addProperty("estimatedResults", hits.size());
        r.add("items", items);
        if (from + SITE_PAGE < hits.size()) {
            r.addProperty("nextPage", HttpUrl.parse(base + "/results").newBuilder().addQueryParameter("search_query", q)
                    .addQueryParameter("page", String.valueOf(pageNumber + 1)).addQueryParameter("sp", sp).build().toString());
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
        return array(new com.google.gson.JsonPrimitive(query), list);
    }

    private MockResponse watch(String id) {
        if (id.equals(str(data, "recaptchaVideoId"))) {
            return captcha();
        }
        JsonObject v = byId.get(id);
        JsonObject r = new JsonObject();
        if (v == null || !str(v, "type").equals("video")) {
            r.addProperty("error", "Video unavailable");
            return json(r);
        }
        JsonObject c = channelOf(v);
        r.addProperty("id", id);
        r.addProperty("title", str(v, "title"));
        r.addProperty("description", description(v));
        r.addProperty("channel", str(c, "title"));
        r.addProperty("channelId", str(c, "id"));
        r.addProperty("duration", seconds(v));
        r.addProperty("views", views(v));
        r.addProperty("published", published(v).atOffset(ZoneOffset.UTC).toLocalDate().toString());
        r.addProperty("live", live(v));
        r.addProperty("thumbnail", base + "/vi/" + id + "/hqdefault.png");
        r.addProperty("stream", base + "/videoplayback?id=" + id);
        return json(r);
    }

    private static MockResponse captcha() {
        return new MockResponse().setResponseCode(429).setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><body><p>Our systems have detected unusual traffic from your computer network.</p>"
                        + "<form id=\"captcha-form\" method=\"post\"><div class=\"g-recaptcha\"></div></form></body></html>");
    }

    private MockResponse media(String id, String range) {
        JsonObject v = byId.get(id);
        if (v == null || !str(v, "type").equals("video")) {
            throw new ApiError(404, "notFound", "Not Found");
        }
        byte[] wav = Media.wav(220 + 55 * color(id), 2);
        MockResponse r = new MockResponse().setHeader("Content-Type", "audio/wav").setHeader("Accept-Ranges", "bytes");
        if (range == null || !range.startsWith("bytes=")) {
            return r.setBody(new Buffer().write(wav));
        }
        String[] span = range.substring(6).split("-", 2);
        int start = Integer.parseInt(span[0]);
        int end = span[1].isEmpty() ? wav.length - 1 : Math.min(Integer.parseInt(span[1]), wav.length - 1);
        if (start >= wav.length) {
            return new MockResponse().setResponseCode(416).setHeader("Content-Range", "bytes */" + wav.length);
        }
        return r.setResponseCode(206).setHeader("Content-Range", "bytes " + start + "-" + end + "/" + wav.length)
                .setBody(new Buffer().write(wav, start, end - start + 1));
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
        throw new ApiError(404, "notFound", "Not Found");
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

    private List<JsonObject> videosOf(JsonObject channel) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : of("video")) {
            if (channelOf(v) == channel) {
                list.add(v);
            }
        }
        return list;
    }

    /** The video whose pictures stand for o: itself, or a playlist's first video. */
    private JsonObject thumbnailVideo(JsonObject o) {
        return str(o, "type").equals("playlist") ? byId.get(o.getAsJsonArray("videos").get(0).getAsString()) : o;
    }

    private long views(JsonObject o) {
        switch (str(o, "type")) {
            case "video":
                return o.get("views").getAsLong();
            case "channel":
                return videosOf(o).stream().mapToLong(this::views).sum();
            default:
                long sum = 0;
                for (JsonElement id : o.getAsJsonArray("videos")) {
                    sum += views(byId.get(id.getAsString()));
                }
                return sum;
        }
    }

    private Instant published(JsonObject o) {
        switch (str(o, "type")) {
            case "video":
                return now.minus(o.get("ageHours").getAsLong(), ChronoUnit.HOURS);
            case "channel":
                return now.minus(o.get("ageDays").getAsLong(), ChronoUnit.DAYS);
            default:
                return published(thumbnailVideo(o));
        }
    }

    private String description(JsonObject o) {
        switch (str(o, "type")) {
            case "video":
                return str(o, "title") + "\n\n" + str(channelOf(o), "description");
            case "channel":
                return str(o, "description");
            default:
                return "A playlist by " + str(channelOf(o), "title") + ".";
        }
    }

    private boolean matches(JsonObject o, String q) {
        String text = str(o, "title") + " " + description(o);
        if (str(o, "type").equals("video")) {
            String category = str(o, "category");
            for (JsonElement c : data.getAsJsonArray("categories")) {
                text += category.equals(str(c.getAsJsonObject(), "id")) ? " " + str(c.getAsJsonObject(), "title") : "";
            }
        }
        if (!str(o, "type").equals("channel")) {
            text += " " + str(channelOf(o), "title");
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
    private int score(JsonObject o, String q, JsonObject related) {
        if (related != null) {
            return !str(o, "type").equals("video") ? 0
                    : (str(o, "category").equals(str(related, "category")) ? 2 : 0) + (channelOf(o) == channelOf(related) ? 1 : 0);
        }
        return q != null && str(o, "title").toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT).trim()) ? 1 : 0;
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

    private static String base64(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static String param(HttpUrl u, String name, String fallback) {
        String value = u.queryParameter(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static Set<String> parts(HttpUrl u) {
        return new LinkedHashSet<>(Arrays.asList(param(u, "part", "snippet").replace(" ", "").split(",")));
    }

    private static JsonArray array(JsonElement... elements) {
        JsonArray a = new JsonArray();
        for (JsonElement e : elements) {
            a.add(e);
        }
        return a;
    }

    private static MockResponse json(JsonElement body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8").setBody(body.toString());
    }

    private static final class ApiError extends RuntimeException {
        final int code;
        final String reason;

        ApiError(int code, String reason, String message) {
            super(message);
            this.code = code;
            this.reason = reason;
        }
    }
}
