/*
 * Produces an SSLVerifyUtil by passing the current Retrofit and RxBus from its providers to
 * ApiModule.provideSSLVerifyUtil. Without an outer DoubleCheck, each get() would build a new
 * instance.
 */
package com.video.stream.popular.injection;

import com.video.stream.popular.rxjava.RxBus;
import com.video.stream.popular.utils.SSLVerifyUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideSSLVerifyUtilFactory implements Factory<SSLVerifyUtil> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<RxBus> rxBusProvider;

  public ApiModule_ProvideSSLVerifyUtilFactory(
      ApiModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<RxBus> rxBusProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public SSLVerifyUtil get() {
    // The providers are read on every call, so when they are cached each SSLVerifyUtil receives
    // the same Retrofit and RxBus; a null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideSSLVerifyUtil(retrofitProvider.get(), rxBusProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SSLVerifyUtil> create(
      ApiModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<RxBus> rxBusProvider) {
    return new ApiModule_ProvideSSLVerifyUtilFactory(module, retrofitProvider, rxBusProvider);
  }
}
