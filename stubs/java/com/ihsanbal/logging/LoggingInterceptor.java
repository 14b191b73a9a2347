// Stand-in for com.ihsanbal.logging.LoggingInterceptor: an OkHttp interceptor that, when loggable,
// writes each request and response to android.util.Log at the chosen level of detail.
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class LoggingInterceptor implements Interceptor {
    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!builder.loggable || builder.level == Level.NONE) return chain.proceed(request);

        StringBuilder req = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if (builder.level != Level.BASIC) req.append('\n').append(request.headers());
        if (builder.level == Level.BODY && request.body() != null) {
            Buffer body = new Buffer();
            request.body().writeTo(body);
            req.append('\n').append(body.readUtf8());
        }
        Log.println(builder.priority, builder.tag + "-" + builder.requestTag, req.toString());

        long start = System.nanoTime();
        Response response = chain.proceed(request);
        StringBuilder res = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.message())
                .append(' ').append(request.url()).append(" (").append((System.nanoTime() - start) / 1000000).append(" ms)");
        if (builder.level != Level.BASIC) res.append('\n').append(response.headers());
        if (builder.level == Level.BODY) res.append('\n').append(response.peekBody(1024 * 1024).string());
        Log.println(builder.priority, builder.tag + "-" + builder.responseTag, res.toString());
        return response;
    }

    public static class Builder {
        private boolean loggable;
        private Level level = Level.BASIC;
        private String tag = "LoggingI";
        private int priority = Log.INFO;
        private String requestTag = "Request";
        private String responseTag = "Response";

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /** The android.util.Log priority, e.g. Log.INFO (4). */
        public Builder log(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder request(String tag) {
            requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            responseTag = tag;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
