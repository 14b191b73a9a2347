// Stand-in for com.ihsanbal.logging.LoggingInterceptor: an OkHttp interceptor that, when loggable,
// writes each request line and response status (the BASIC level) to android.util.Log.
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {
    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!builder.loggable) return chain.proceed(request);
        Log.println(builder.priority, builder.tag + "-" + builder.requestTag, "--> " + request.method() + ' ' + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        Log.println(builder.priority, builder.tag + "-" + builder.responseTag, "<-- " + response.code() + ' '
                + response.message() + ' ' + request.url() + " (" + (System.nanoTime() - start) / 1000000 + " ms)");
        return response;
    }

    public static class Builder {
        private boolean loggable;
        private String tag;
        private int priority;
        private String requestTag;
        private String responseTag;

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        /**
         * The level is ignored here, unlike the library, which keeps it to choose how much of each
         * exchange to log.
         */
        public Builder setLevel(Level level) {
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
