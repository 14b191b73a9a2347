/*
 * Calls ApplicationModule.provideHttpTransport on every get() and rejects a null result with a
 * NullPointerException. The component wraps this factory in DoubleCheck, so one transport is
 * shared by all its users.
 */
package com.video.stream.popular.injection;

import com.google.api.client.http.HttpTransport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideHttpTransportFactory implements Factory<HttpTransport> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideHttpTransportFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public HttpTransport get() {
    return Preconditions.checkNotNull(
        module.provideHttpTransport(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpTransport> create(ApplicationModule module) {
    return new ApplicationModule_ProvideHttpTransportFactory(module);
  }
}
