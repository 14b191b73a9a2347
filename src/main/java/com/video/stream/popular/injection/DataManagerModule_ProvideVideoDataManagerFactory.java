/*
 * Builds a VideoDataManager by passing the current RxBus from its provider to
 * DataManagerModule.provideVideoDataManager. Every get() creates a new manager and a new
 * YoutubeApi, so the single instance per subcomponent comes from the DoubleCheck wrapper in
 * PresenterComponentImpl.
 */
package com.video.stream.popular.injection;

import com.video.stream.popular.VideoDataManager;
import com.video.stream.popular.rxjava.RxBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataManagerModule_ProvideVideoDataManagerFactory implements Factory<VideoDataManager> {
  private final DataManagerModule module;

  private final Provider<RxBus> rxBusProvider;

  public DataManagerModule_ProvideVideoDataManagerFactory(
      DataManagerModule module,
      Provider<RxBus> rxBusProvider) {
    this.module = module;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public VideoDataManager get() {
    // A null return becomes a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideVideoDataManager(rxBusProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VideoDataManager> create(
      DataManagerModule module,
      Provider<RxBus> rxBusProvider) {
    return new DataManagerModule_ProvideVideoDataManagerFactory(module, rxBusProvider);
  }
}
