/*
 * Copies the given HomePresenter into the fragment's homePresenter field, replacing any earlier
 * value.
 */
package com.video.stream.popular.ui.fragments;

import com.video.stream.popular.presenters.HomePresenter;

public final class HomeFragment_MembersInjector {
  public static void injectHomePresenter(HomeFragment instance, HomePresenter homePresenter) {
    instance.homePresenter = homePresenter;
  }
}
