// Part of the NewPipe Extractor stand-in: where the site is (system property youtube.site.base) and how it is read.
package org.schabi.newpipe.extractor;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.HttpUrl;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;

public final class YoutubeSite {
    private YoutubeSite() {
    }

    private static HttpUrl base() {
        return HttpUrl.parse(System.getProperty("youtube.site.base", "https://www.youtube.com"));
    }

    /** The site address of path, e.g. "results", "watch". */
    public static HttpUrl.Builder url(String path) {
        return base().newBuilder().encodedPath("/" + path);
    }

    public static String streamUrl(String videoId) {
        return url("watch").addQueryParameter("v", videoId).build().toString();
    }

    /** The video id of a stream link, null when url is no stream link. */
    public static String videoId(String url) {
        HttpUrl u = url == null ? null : HttpUrl.parse(url.trim());
        if (u == null) {
            return null;
        }
        if (u.host().equals("youtu.be")) {
            return u.pathSegments().get(0).isEmpty() ? null : u.pathSegments().get(0);
        }
        return isSite(u) && u.encodedPath().equals("/watch") ? u.queryParameter("v") : null;
    }

    private static boolean isSite(HttpUrl u) {
        HttpUrl b = base();
        return u.host().equals(b.host()) && u.port() == b.port()
                || u.host().equals("youtube.com") || u.host().endsWith(".youtube.com");
    }

    public static JsonElement fetch(HttpUrl url) throws IOException, ExtractionException {
        String body = NewPipe.getDownloader().download(url.toString());
        try {
            return new JsonParser().parse(body);
        } catch (JsonParseException e) {
            throw new ParsingException("Could not read the page " + url, e);
        }
    }
}
