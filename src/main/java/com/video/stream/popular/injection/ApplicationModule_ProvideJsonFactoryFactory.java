/*
 * Calls ApplicationModule.provideJsonFactory on every get() and throws a NullPointerException if
 * it returns null. DaggerApplicationComponent caches this factory through DoubleCheck, so every
 * SubscriptionsPresenter receives the same JsonFactory.
 */
package com.video.stream.popular.injection;

import com.google.api.client.json.JsonFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideJsonFactoryFactory implements Factory<JsonFactory> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideJsonFactoryFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public JsonFactory get() {
    return Preconditions.checkNotNull(
        module.provideJsonFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<JsonFactory> create(ApplicationModule module) {
    return new ApplicationModule_ProvideJsonFactoryFactory(module);
  }
}
