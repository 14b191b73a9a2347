/*
 * Copies the given TrendingPresenter into the fragment's presenter field, replacing any earlier
 * value.
 */
package com.video.stream.popular.ui.fragments;

import com.video.stream.popular.presenters.TrendingPresenter;

public final class TrendingFragment_MembersInjector {
  public static void injectPresenter(TrendingFragment instance, TrendingPresenter presenter) {
    instance.presenter = presenter;
  }
}
