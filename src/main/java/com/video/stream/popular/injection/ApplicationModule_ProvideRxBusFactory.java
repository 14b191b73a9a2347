/*
 * Dagger factory for the RxBus: each get calls provideRxBus on the module it was built with, which
 * lets a subclassed module capture the bus. A null result throws.
 */
package com.video.stream.popular.injection;

import com.video.stream.popular.rxjava.RxBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideRxBusFactory implements Factory<RxBus> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideRxBusFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public RxBus get() {
    return Preconditions.checkNotNull(
        module.provideRxBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RxBus> create(ApplicationModule module) {
    return new ApplicationModule_ProvideRxBusFactory(module);
  }
}
