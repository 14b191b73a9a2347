/*
 * Hands Dagger the RxJava2CallAdapterFactory that ApiModule builds, calling the module anew on
 * each get. Preconditions.checkNotNull throws a NullPointerException carrying the message if the
 * module returns null. create is a static shortcut to the constructor.
 */
package com.video.stream.popular.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class ApiModule_ProvideRxJavaCallAdapterFactoryFactory implements Factory<RxJava2CallAdapterFactory> {
  private final ApiModule module;

  public ApiModule_ProvideRxJavaCallAdapterFactoryFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public RxJava2CallAdapterFactory get() {
    return Preconditions.checkNotNull(
        module.provideRxJavaCallAdapterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RxJava2CallAdapterFactory> create(ApiModule module) {
    return new ApiModule_ProvideRxJavaCallAdapterFactoryFactory(module);
  }
}
