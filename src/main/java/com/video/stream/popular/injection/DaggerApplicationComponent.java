/*
 * Builds and owns the object graph behind ApplicationComponent. initialize wraps every module
 * factory in DoubleCheck, so each binding is created once, on first request, and then shared. The
 * inject methods pull from these providers to fill fields of the application and of the
 * activities. plus creates an inner PresenterComponentImpl that reuses the parent's providers,
 * caches one VideoDataManager of its own, and builds a fresh presenter for each screen it injects.
 * A component is obtained through builder(), which requires an ApplicationModule.
 */
package com.video.stream.popular.injection;

import android.content.Context;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.video.stream.popular.VideoDataManager;
import com.video.stream.popular.YoutubeApplication;
import com.video.stream.popular.YoutubeApplication_MembersInjector;
import com.video.stream.popular.database.AppDatabase;
import com.video.stream.popular.presenters.CategoryVideoPresenter;
import com.video.stream.popular.presenters.EmptyPresenter;
import com.video.stream.popular.presenters.HomePresenter;
import com.video.stream.popular.presenters.MainPresenter;
import com.video.stream.popular.presenters.PlayerPresenter;
import com.video.stream.popular.presenters.SearchPresenter;
import com.video.stream.popular.presenters.SubscriptionsPresenter;
import com.video.stream.popular.presenters.TrendingPresenter;
import com.video.stream.popular.presenters.base.WatchLaterPresenter;
import com.video.stream.popular.rxjava.RxBus;
import com.video.stream.popular.ui.activitis.MainActivity;
import com.video.stream.popular.ui.activitis.MainActivity_MembersInjector;
import com.video.stream.popular.ui.activitis.PlayerActivity;
import com.video.stream.popular.ui.activitis.PlayerActivity_MembersInjector;
import com.video.stream.popular.ui.activitis.base.BaseAuthActivity;
import com.video.stream.popular.ui.activitis.base.BaseAuthActivity_MembersInjector;
import com.video.stream.popular.ui.fragments.CategoryVideoFragment;
import com.video.stream.popular.ui.fragments.CategoryVideoFragment_MembersInjector;
import com.video.stream.popular.ui.fragments.HomeFragment;
import com.video.stream.popular.ui.fragments.HomeFragment_MembersInjector;
import com.video.stream.popular.ui.fragments.MainFragment;
import com.video.stream.popular.ui.fragments.MainFragment_MembersInjector;
import com.video.stream.popular.ui.fragments.SearchVideoFragment;
import com.video.stream.popular.ui.fragments.SearchVideoFragment_MembersInjector;
import com.video.stream.popular.ui.fragments.SubscriptionsFragment;
import com.video.stream.popular.ui.fragments.SubscriptionsFragment_MembersInjector;
import com.video.stream.popular.ui.fragments.TrendingFragment;
import com.video.stream.popular.ui.fragments.TrendingFragment_MembersInjector;
import com.video.stream.popular.ui.fragments.WatchLaterFragment;
import com.video.stream.popular.ui.fragments.WatchLaterFragment_MembersInjector;
import com.video.stream.popular.utils.SSLVerifyUtil;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.realm.Realm;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Each field holds one cached provider per binding. They are assigned only in initialize and
   * read by the inject methods and by PresenterComponentImpl.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<GsonConverterFactory> provideGsonConverterFactoryProvider;

  private Provider<RxJava2CallAdapterFactory> provideRxJavaCallAdapterFactoryProvider;

  private Provider<Retrofit> provideRetrofitApiInstanceProvider;

  private Provider<RxBus> provideRxBusProvider;

  private Provider<SSLVerifyUtil> provideSSLVerifyUtilProvider;

  private Provider<AppDatabase> provideAppDatabaseProvider;

  /**
   * Within this component, the transport, JSON factory and Context are consumed only by
   * SubscriptionsPresenter, and Realm only by WatchLaterPresenter.
   */
  private Provider<HttpTransport> provideHttpTransportProvider;

  private Provider<JsonFactory> provideJsonFactoryProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<Realm> provideRealmProvider;

  /**
   * The constructor is private, so callers must go through Builder.build, which has already
   * checked the modules.
   */
  private DaggerApplicationComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider must be assigned before a later factory captures it. The Retrofit
   * factory captures the OkHttp, Gson and RxJava providers set just above it, and the
   * SSLVerifyUtil factory captures Retrofit and RxBus. Moving an assignment below its user would
   * hand that factory a null provider, which fails only when it is first used.
   */
  private void initialize(final Builder builder) {
    // DoubleCheck makes the provider memoizing and thread-safe: the first get() calls
    // provideOkHttpClient, and later calls return that same client.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(ApiModule_ProvideOkHttpClientFactory.create(builder.apiModule));
    this.provideGsonConverterFactoryProvider =
        DoubleCheck.provider(ApiModule_ProvideGsonConverterFactoryFactory.create(builder.apiModule));
    this.provideRxJavaCallAdapterFactoryProvider =
        DoubleCheck.provider(ApiModule_ProvideRxJavaCallAdapterFactoryFactory.create(builder.apiModule));
    this.provideRetrofitApiInstanceProvider =
        DoubleCheck.provider(
            ApiModule_ProvideRetrofitApiInstanceFactory.create(
                builder.apiModule,
                provideOkHttpClientProvider,
                provideGsonConverterFactoryProvider,
                provideRxJavaCallAdapterFactoryProvider));
    this.provideRxBusProvider =
        DoubleCheck.provider(ApplicationModule_ProvideRxBusFactory.create(builder.applicationModule));
    this.provideSSLVerifyUtilProvider =
        DoubleCheck.provider(
            ApiModule_ProvideSSLVerifyUtilFactory.create(
                builder.apiModule, provideRetrofitApiInstanceProvider, provideRxBusProvider));
    // The remaining application bindings take only the module and do not depend on each other, so
    // their order among themselves is free.
    this.provideAppDatabaseProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAppDatabaseFactory.create(builder.applicationModule));
    this.provideHttpTransportProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideHttpTransportFactory.create(builder.applicationModule));
    this.provideJsonFactoryProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideJsonFactoryFactory.create(builder.applicationModule));
    this.provideApplicationContextProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule));
    this.provideRealmProvider =
        DoubleCheck.provider(ApplicationModule_ProvideRealmFactory.create(builder.applicationModule));
  }

  @Override
  public void inject(YoutubeApplication youtubeApplication) {
    injectYoutubeApplication(youtubeApplication);
  }

  @Override
  public void inject(BaseAuthActivity baseAuthActivity) {
    injectBaseAuthActivity(baseAuthActivity);
  }

  @Override
  public PresenterComponent plus(DataManagerModule dataManagerModule) {
    // Each call makes a new subcomponent, so its VideoDataManager is not shared with subcomponents
    // from earlier calls.
    return new PresenterComponentImpl(dataManagerModule);
  }

  /**
   * Retrofit is handed over as a Lazy, so it is not built until the application first calls get on
   * it; that call then returns the DoubleCheck-cached instance.
   */
  private YoutubeApplication injectYoutubeApplication(YoutubeApplication instance) {
    YoutubeApplication_MembersInjector.injectRetrofitApi(
        instance, DoubleCheck.lazy(provideRetrofitApiInstanceProvider));
    YoutubeApplication_MembersInjector.injectRxBus(instance, provideRxBusProvider.get());
    return instance;
  }

  /**
   * Both fields receive shared singletons, so every BaseAuthActivity sees the same SSLVerifyUtil
   * and RxBus.
   */
  private BaseAuthActivity injectBaseAuthActivity(BaseAuthActivity instance) {
    BaseAuthActivity_MembersInjector.injectMSSLVerifyUtil(
        instance, provideSSLVerifyUtilProvider.get());
    BaseAuthActivity_MembersInjector.injectRxBus(instance, provideRxBusProvider.get());
    return instance;
  }

  /**
   * apiModule is optional and defaults to a new ApiModule. applicationModule has no default
   * because it needs the Application. Both setters reject null at once through checkNotNull.
   */
  public static final class Builder {
    private ApiModule apiModule;

    private ApplicationModule applicationModule;

    private Builder() {}

    public ApplicationComponent build() {
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      // For example, builder().build() with no modules throws an IllegalStateException naming
      // ApplicationModule, while builder().applicationModule(m).build() succeeds with a default
      // ApiModule.
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }
  }

  /**
   * Subcomponent for the screens. It reads singletons from the enclosing component through
   * DaggerApplicationComponent.this and adds one VideoScope binding, VideoDataManager. Presenters
   * are not cached: each inject call constructs a new one.
   */
  private final class PresenterComponentImpl implements PresenterComponent {
    /**
     * Kept so initialize can pass it to the VideoDataManager factory.
     */
    private final DataManagerModule dataManagerModule;

    private Provider<VideoDataManager> provideVideoDataManagerProvider;

    private PresenterComponentImpl(DataManagerModule dataManagerModule) {

      // checkNotNull runs before initialize, so a null module fails here rather than when the
      // first VideoDataManager is requested.
      this.dataManagerModule = Preconditions.checkNotNull(dataManagerModule);
      initialize();
    }

    private void initialize() {
      // The VideoDataManager provider is cached per subcomponent instance and takes its RxBus from
      // the parent, so all presenters of one subcomponent share one VideoDataManager and the
      // app-wide RxBus.
      this.provideVideoDataManagerProvider =
          DoubleCheck.provider(
              DataManagerModule_ProvideVideoDataManagerFactory.create(
                  dataManagerModule, DaggerApplicationComponent.this.provideRxBusProvider));
    }

    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    @Override
    public void inject(MainFragment mainFragment) {
      injectMainFragment(mainFragment);
    }

    @Override
    public void inject(HomeFragment homeFragment) {
      injectHomeFragment(homeFragment);
    }

    @Override
    public void inject(TrendingFragment trendingFragment) {
      injectTrendingFragment(trendingFragment);
    }

    @Override
    public void inject(SubscriptionsFragment subscriptionsFragment) {
      injectSubscriptionsFragment(subscriptionsFragment);
    }

    @Override
    public void inject(WatchLaterFragment watchLaterFragment) {
      injectWatchLaterFragment(watchLaterFragment);
    }

    @Override
    public void inject(CategoryVideoFragment categoryVideoFragment) {
      injectCategoryVideoFragment(categoryVideoFragment);
    }

    @Override
    public void inject(SearchVideoFragment searchVideoFragment) {
      injectSearchVideoFragment(searchVideoFragment);
    }

    @Override
    public void inject(PlayerActivity playerActivity) {
      injectPlayerActivity(playerActivity);
    }

    /**
     * The two BaseAuthActivity fields are set first, then a new MainPresenter over the shared
     * AppDatabase.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      BaseAuthActivity_MembersInjector.injectMSSLVerifyUtil(
          instance, DaggerApplicationComponent.this.provideSSLVerifyUtilProvider.get());
      BaseAuthActivity_MembersInjector.injectRxBus(
          instance, DaggerApplicationComponent.this.provideRxBusProvider.get());
      MainActivity_MembersInjector.injectPresenter(
          instance, new MainPresenter(DaggerApplicationComponent.this.provideAppDatabaseProvider.get()));
      return instance;
    }

    /**
     * EmptyPresenter takes only the shared RxBus.
     */
    private MainFragment injectMainFragment(MainFragment instance) {
      MainFragment_MembersInjector.injectPresenter(
          instance, new EmptyPresenter(DaggerApplicationComponent.this.provideRxBusProvider.get()));
      return instance;
    }

    /**
     * HomePresenter and TrendingPresenter both receive the same RxBus and, within this
     * subcomponent, the same VideoDataManager instance.
     */
    private HomeFragment injectHomeFragment(HomeFragment instance) {
      HomeFragment_MembersInjector.injectHomePresenter(
          instance,
          new HomePresenter(
              DaggerApplicationComponent.this.provideRxBusProvider.get(),
              provideVideoDataManagerProvider.get()));
      return instance;
    }

    private TrendingFragment injectTrendingFragment(TrendingFragment instance) {
      TrendingFragment_MembersInjector.injectPresenter(
          instance,
          new TrendingPresenter(
              DaggerApplicationComponent.this.provideRxBusProvider.get(),
              provideVideoDataManagerProvider.get()));
      return instance;
    }

    /**
     * SubscriptionsPresenter is the only presenter here given the Google API transport, the JSON
     * factory and the application Context, alongside the VideoDataManager.
     */
    private SubscriptionsFragment injectSubscriptionsFragment(SubscriptionsFragment instance) {
      SubscriptionsFragment_MembersInjector.injectPresenter(
          instance,
          new SubscriptionsPresenter(
              DaggerApplicationComponent.this.provideHttpTransportProvider.get(),
              DaggerApplicationComponent.this.provideJsonFactoryProvider.get(),
              DaggerApplicationComponent.this.provideApplicationContextProvider.get(),
              provideVideoDataManagerProvider.get()));
      return instance;
    }

    /**
     * WatchLaterPresenter uses the Realm instance cached by the parent component rather than the
     * Room database.
     */
    private WatchLaterFragment injectWatchLaterFragment(WatchLaterFragment instance) {
      WatchLaterFragment_MembersInjector.injectWatchLaterPresenter(
          instance, new WatchLaterPresenter(DaggerApplicationComponent.this.provideRealmProvider.get()));
      return instance;
    }

    private CategoryVideoFragment injectCategoryVideoFragment(CategoryVideoFragment instance) {
      CategoryVideoFragment_MembersInjector.injectPresenter(
          instance, new CategoryVideoPresenter(provideVideoDataManagerProvider.get()));
      return instance;
    }

    /**
     * SearchPresenter gets the Room AppDatabase, the same instance MainPresenter receives.
     */
    private SearchVideoFragment injectSearchVideoFragment(SearchVideoFragment instance) {
      SearchVideoFragment_MembersInjector.injectPresenter(
          instance, new SearchPresenter(DaggerApplicationComponent.this.provideAppDatabaseProvider.get()));
      return instance;
    }

    /**
     * Injected like MainActivity for the BaseAuthActivity fields, then given a PlayerPresenter
     * over this subcomponent's VideoDataManager.
     */
    private PlayerActivity injectPlayerActivity(PlayerActivity instance) {
      BaseAuthActivity_MembersInjector.injectMSSLVerifyUtil(
          instance, DaggerApplicationComponent.this.provideSSLVerifyUtilProvider.get());
      BaseAuthActivity_MembersInjector.injectRxBus(
          instance, DaggerApplicationComponent.this.provideRxBusProvider.get());
      PlayerActivity_MembersInjector.injectPresenter(
          instance, new PlayerPresenter(provideVideoDataManagerProvider.get()));
      return instance;
    }
  }
}
