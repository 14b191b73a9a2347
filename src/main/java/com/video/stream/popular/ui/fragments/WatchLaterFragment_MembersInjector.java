/*
 * Copies the given WatchLaterPresenter into the fragment's watchLaterPresenter field, replacing
 * any earlier value; the presenter comes from the base package.
 */
package com.video.stream.popular.ui.fragments;

import com.video.stream.popular.presenters.base.WatchLaterPresenter;

public final class WatchLaterFragment_MembersInjector {
  public static void injectWatchLaterPresenter(WatchLaterFragment instance,
      WatchLaterPresenter watchLaterPresenter) {
    instance.watchLaterPresenter = watchLaterPresenter;
  }
}
