/*
 * Turns the three network providers into a Retrofit by calling
 * ApiModule.provideRetrofitApiInstance. It holds only the module and the providers. Each get()
 * reads the current values from the providers and builds a new Retrofit, so any caching has to
 * come from wrapping this factory, as DaggerApplicationComponent does with DoubleCheck.
 */
package com.video.stream.popular.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiModule_ProvideRetrofitApiInstanceFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<GsonConverterFactory> converterFactoryProvider;

  private final Provider<RxJava2CallAdapterFactory> rxJavaCallFactoryProvider;

  public ApiModule_ProvideRetrofitApiInstanceFactory(
      ApiModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> converterFactoryProvider,
      Provider<RxJava2CallAdapterFactory> rxJavaCallFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
    this.rxJavaCallFactoryProvider = rxJavaCallFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message, so null never reaches the objects that depend on Retrofit.
    return Preconditions.checkNotNull(
        module.provideRetrofitApiInstance(
            okHttpClientProvider.get(),
            converterFactoryProvider.get(),
            rxJavaCallFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator used by the component; it does the same as the constructor.
   */
  public static Factory<Retrofit> create(
      ApiModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<GsonConverterFactory> converterFactoryProvider,
      Provider<RxJava2CallAdapterFactory> rxJavaCallFactoryProvider) {
    return new ApiModule_ProvideRetrofitApiInstanceFactory(
        module, okHttpClientProvider, converterFactoryProvider, rxJavaCallFactoryProvider);
  }
}
