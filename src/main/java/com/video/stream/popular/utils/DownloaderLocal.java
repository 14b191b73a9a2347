package com.video.stream.popular.utils;

import android.support.annotation.Nullable;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.schabi.newpipe.extractor.Downloader;
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;

/**
 * The extractor's Downloader over OkHttp: a GET whose body comes back as text.
 */
public final class DownloaderLocal implements Downloader {

    private final OkHttpClient client;

    private DownloaderLocal(OkHttpClient.Builder builder) {
        client = builder.build();
    }

    /**
     * @param builder the client settings to use, or null for OkHttp's defaults
     */
    public static DownloaderLocal init(@Nullable OkHttpClient.Builder builder) {
        return new DownloaderLocal(builder != null ? builder : new OkHttpClient.Builder());
    }

    @Override
    public String download(String siteUrl) throws IOException, ReCaptchaException {
        Request request = new Request.Builder().url(siteUrl).build();
        try (Response response = client.newCall(request).execute()) {
            // Too many requests: the site asks for a reCaptcha before it answers again.
            if (response.code() == 429) {
                throw new ReCaptchaException("reCaptcha Challenge requested", siteUrl);
            }
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + siteUrl);
            }
            ResponseBody body = response.body();
            return body != null ? body.string() : "";
        }
    }
}
