/*
 * Dagger factory for a Realm that delegates each get to ApplicationModule.provideRealm. A null
 * return throws a NullPointerException, and the factory keeps no instance between calls.
 */
package com.video.stream.popular.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.Realm;

public final class ApplicationModule_ProvideRealmFactory implements Factory<Realm> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideRealmFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Realm get() {
    return Preconditions.checkNotNull(
        module.provideRealm(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Realm> create(ApplicationModule module) {
    return new ApplicationModule_ProvideRealmFactory(module);
  }
}
