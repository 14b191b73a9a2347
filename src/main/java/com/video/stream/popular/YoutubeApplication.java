/*
 * Application class that initializes the app's libraries at process start and serves as the
 * FrameworkInterface behind YoutubeFramework. onCreate must run dependency injection before
 * anything reaches getRetrofitApiInstance, because retrofitApi is only filled by injection. It
 * registers YoutubeFramework with this instance so static callers reach the injected Retrofit and
 * the API key. It sets up a Realm default configuration that deletes the database instead of
 * migrating when the schema changes. It also installs a global RxJava error handler that swallows
 * network and interruption errors, crashes on programming errors and only logs the rest.
 */
package com.video.stream.popular;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.video.stream.popular.api.FrameworkInterface;
import com.video.stream.popular.connectivity.ConnectivityManager;
import com.video.stream.popular.injection.Injector;
import com.video.stream.popular.rxjava.RxBus;
import com.video.stream.popular.utils.ApplicationLifeCycle;
import com.video.stream.popular.utils.DownloaderLocal;
import com.video.stream.popular.utils.ExtractorHelper;
import com.video.stream.popular.utils.StateSaver;

import dagger.Lazy;

import io.fabric.sdk.android.Fabric;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.util.Collections;

import org.schabi.newpipe.extractor.Downloader;
import org.schabi.newpipe.extractor.NewPipe;

import retrofit2.Retrofit;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class YoutubeApplication extends MultiDexApplication implements FrameworkInterface {
    private final static String TAG = YoutubeApplication.class.getSimpleName();

    /**
     * Set by YoutubeApplication_MembersInjector; Lazy defers building Retrofit until the first get
     * call.
     */
    protected Lazy<Retrofit> retrofitApi;
    RxBus rxBus;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs Calligraphy defaults early, in attachBaseContext, before any view is inflated,
        // mapping AppCompatButton to the design library's buttonStyle attribute.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .addCustomStyle(AppCompatButton.class, android.support.design.R.attr.buttonStyle)
                .setFontAttrId(R.attr.fontPath)
                .build());
    }


    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        //Admob Khởi tạo
        MobileAds.initialize(this, getString(R.string.app_id));
        //Khởi tạo dagger 2 đưa vào trong project
        Injector.getInstance().init(this);
        // Fills retrofitApi and rxBus; YoutubeFramework.init and the first getRetrofitApiInstance
        // call depend on this having run.
        Injector.getInstance().getAppComponent().inject(this);
        //Wapper các class YoutubeFramework
        YoutubeFramework.init(this);
        // Registers this application with the app's ConnectivityManager singleton.
        ConnectivityManager.INSTANCE.registerNetworkListener(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        //Khởi tạo database realm lưu trên máy
        Realm.init(this);
        //Khỏi tạo cấu hình Realm ở trên máy (lưu tên, version, file realm)
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name("youtube.realm")
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .build());

        initNotificationChannel();
        // NewPipe's extractor uses whichever Downloader getDownloader returns, so subclasses can
        // replace it.
        NewPipe.init(getDownloader());
        // Installed after the other libraries, so errors from streams started before this line
        // fall to RxJava's default handling.
        configureRxJavaErrorHandler();

        StateSaver.init(this);

        // Registers a lifecycle listener whose foreground and background callbacks do nothing.
        ApplicationLifeCycle.getInstance().addListener(new ApplicationLifeCycle.LifeCycleListener() {
            @Override
            public void onBecameForeground() {
            }

            @Override
            public void onBecameBackground() {
            }
        });
    }


    /**
     * Overridable hook for the extractor's Downloader; this default calls DownloaderLocal.init
     * with null.
     */
    protected Downloader getDownloader() {
        return DownloaderLocal.init(null);
    }


    /**
     * //////////////////////////////////////////////////////////////////////////
     * Notifications
     * //////////////////////////////////////////////////////////////////////////
     */
    public void initNotificationChannel() {

        // Notification channels only exist from API 26 (O), so older devices skip channel creation
        // entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        String id = getString(R.string.notification_channel_id);
        String name = getString(R.string.notification_channel_name);
        String description = getString(R.string.notification_channel_description);
        // Low importance lets the channel's notifications appear without sound.
        int importance = NotificationManager.IMPORTANCE_LOW;

        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
        mChannel.setDescription(description);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null, in which case no channel is created.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(mChannel);
        }
    }


    /**
     * //////////////////////////////////////////////////////////////////////////
     * //RxJava 2 Error handling
     * //////////////////////////////////////////////////////////////////////////
     */
    private void configureRxJavaErrorHandler() {
        // Each throwable is unwrapped from UndeliverableException and flattened from
        // CompositeException, then checked in order. The first ignored member ends handling
        // silently, and the first critical member is reported. For example, a composite of
        // SocketException then NullPointerException is ignored, because the SocketException is
        // checked first.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e(TAG, "RxJavaPlugins.ErrorHandler called with -> : "
                        + "throwable = [" + throwable.getClass().getName() + "]");
                if (throwable instanceof UndeliverableException) {
                    // As UndeliverableException is a wrapper, get the cause of it to get the "real" exception
                    throwable = throwable.getCause();
                }
                Iterable<Throwable> throwables;
                if (throwable instanceof CompositeException) {
                    throwables = ((CompositeException) throwable).getExceptions();
                } else {
                    throwables = Collections.singletonList(throwable);
                }

                for (final Throwable current : throwables) {
                    if (isThrowableIgnored(current)) return;
                    if (isThrowableCritical(current)) {
                        reportException(current);
                        return;
                    }
                }

                // Fallback when no member matched: report only if a subclass opts in, otherwise
                // just log.
                if (isDisposedRxExceptionsReported()) {
                    reportException(throwable);
                } else {
                    Log.e(TAG, "RxJavaPlugin: Undeliverable Exception received: ", throwable);
                }
            }

            // Matches when ExtractorHelper.hasAssignableCauseThrowable finds one of these I/O or
            // interruption classes for the throwable.
            private boolean isThrowableIgnored(final Throwable throwable) {
                // Don't crash the application over a simple network problem
                return ExtractorHelper.hasAssignableCauseThrowable(throwable,
                        IOException.class, SocketException.class, // network api cancellation
                        InterruptedException.class, InterruptedIOException.class); // blocking code disposed
            }

            // Matches programming or operator errors that should surface instead of being
            // swallowed.
            private boolean isThrowableCritical(final Throwable throwable) {
                // Though these exceptions cannot be ignored
                return ExtractorHelper.hasAssignableCauseThrowable(throwable,
                        NullPointerException.class, IllegalArgumentException.class, // bug in app
                        OnErrorNotImplementedException.class, MissingBackpressureException.class, // bug in operator
                        IllegalStateException.class); // bug in operator
            }

            // Hands the error to the current thread's uncaught-exception handler, bypassing
            // RxJava.
            private void reportException(final Throwable throwable) {
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }
        });
    }


    /**
     * //////////////////////////////////////////////////////////////////////////
     * //APPLICATION
     * //////////////////////////////////////////////////////////////////////////
     */

    @Override
    public Retrofit getRetrofitApiInstance() {
        // Throws NullPointerException if called before onCreate has injected retrofitApi.
        return retrofitApi.get();
    }

    @Override
    public String getKeyApiYoutube() {
        // Returns a fixed literal, which YoutubeFramework.getAPIKeyYoutube passes through to
        // callers.
        return "YOUR_YOUTUBE_API_KEY";
    }

    /**
     * Lets subclasses decide whether undeliverable exceptions of disposed streams are reported.
     *
     * @return whether to report such exceptions
     */
    protected boolean isDisposedRxExceptionsReported() {
        // With false, exceptions matched by neither list are only logged.
        return false;
    }
}
