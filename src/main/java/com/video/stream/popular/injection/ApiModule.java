/*
 * Builds the network stack as application-wide singletons: an OkHttpClient with fixed timeouts and
 * TLS settings, the Gson and RxJava 2 adapter factories, a Retrofit wired from those three, and an
 * SSLVerifyUtil built on a ConnectionApi over that Retrofit. Dagger passes each provider's result
 * into the next one, so the client and factories exist before Retrofit, and Retrofit before
 * SSLVerifyUtil.
 */
package com.video.stream.popular.injection;

import android.util.Log;

import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;
import com.video.stream.popular.api.ConnectionApi;
import com.video.stream.popular.rxjava.RxBus;
import com.video.stream.popular.utils.SSLVerifyUtil;
import com.video.stream.popular.utils.TLSSocketFactory;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class ApiModule {

    private static final String TAG = ApiModule.class.getSimpleName();

    @Provides
    @Singleton
    protected OkHttpClient provideOkHttpClient() {

        // Only MODERN_TLS connections are allowed. Connect, read and write each time out after 30
        // seconds, pings go out every 10 seconds, and a failed connection is not retried
        // automatically. The logging interceptor is added with loggable(false).
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectionSpecs(Collections.singletonList(ConnectionSpec.MODERN_TLS))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .pingInterval(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .addInterceptor(new LoggingInterceptor.Builder()
                        .loggable(false)
                        .setLevel(Level.BASIC)
                        .tag("LoggingI")
                        .log(4)
                        .request("Request")
                        .response("Response")
                        .build());

        // If the TLS socket factory cannot be created, the error is only logged and the client
        // keeps OkHttp's default socket factory, so callers still receive a working client object.
        try {
            final TLSSocketFactory tlsSocketFactory = new TLSSocketFactory();
            builder.sslSocketFactory(tlsSocketFactory, tlsSocketFactory.systemDefaultTrustManager());
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            Log.e(TAG, "Failed to create Socket connection ", e);
        }
        return builder.build();
    }

    @Provides
    @Singleton
    protected GsonConverterFactory provideGsonConverterFactory() {
        return GsonConverterFactory.create();
    }

    @Provides
    @Singleton
    protected RxJava2CallAdapterFactory provideRxJavaCallAdapterFactory() {
        return RxJava2CallAdapterFactory.create();
    }

    @Provides
    @Singleton
    protected Retrofit provideRetrofitApiInstance(OkHttpClient client,
                                                  GsonConverterFactory factory,
                                                  RxJava2CallAdapterFactory callAdapterFactory) {

        // Every Retrofit service created from this instance resolves its paths against the host
        // of the youtube.api.base setting, by default the googleapis host.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("youtube.api.base", "https://www.googleapis.com/"))
                .client(client)
                .addConverterFactory(factory)
                .addCallAdapterFactory(callAdapterFactory)
                .build();
    }

    /**
     * Uses the singleton Retrofit and RxBus, so the ConnectionApi shares the client settings of
     * every other Retrofit service.
     */
    @Provides
    @Singleton
    protected SSLVerifyUtil provideSSLVerifyUtil(Retrofit retrofit, RxBus rxBus) {
        return new SSLVerifyUtil(rxBus, new ConnectionApi(retrofit));
    }

}
