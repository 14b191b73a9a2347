/*
 * Supplies app-wide singletons tied to the Application: the Context, an RxBus, the default Realm,
 * a Room database, and the Google API client HTTP transport and JSON factory. The Application
 * passed to the constructor serves both as the Context binding and as the context for the Room
 * builder.
 */
package com.video.stream.popular.injection;

import android.app.Application;
import android.arch.persistence.room.Room;
import android.content.Context;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.video.stream.popular.database.AppDatabase;
import com.video.stream.popular.rxjava.RxBus;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import io.realm.Realm;

@Module
public class ApplicationModule {

    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    protected Context provideApplicationContext() {
        return this.application;
    }

    @Provides
    @Singleton
    protected RxBus provideRxBus() {
        return new RxBus();
    }

    @Provides
    @Singleton
    protected Realm provideRealm() {
        return Realm.getDefaultInstance();
    }

    @Provides
    @Singleton
    protected AppDatabase provideAppDatabase() {
        // build() does not open the database yet; Room creates or opens the living.db file on
        // first access.
        return Room.databaseBuilder(application, AppDatabase.class, "living.db").build();
    }

    @Provides
    @Singleton
    protected HttpTransport provideHttpTransport() {
        return AndroidHttp.newCompatibleTransport();
    }

    @Provides
    @Singleton
    protected JsonFactory provideJsonFactory() {
        return JacksonFactory.getDefaultInstance();
    }

}
