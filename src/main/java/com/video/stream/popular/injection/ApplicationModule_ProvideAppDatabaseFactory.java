/*
 * Dagger factory for AppDatabase: each get asks ApplicationModule.provideAppDatabase for the
 * database and rejects a null result with a NullPointerException. Keeping one database instance is
 * up to the component's scoping, not to this class.
 */
package com.video.stream.popular.injection;

import com.video.stream.popular.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAppDatabaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AppDatabase get() {
    return Preconditions.checkNotNull(
        module.provideAppDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppDatabase> create(ApplicationModule module) {
    return new ApplicationModule_ProvideAppDatabaseFactory(module);
  }
}
