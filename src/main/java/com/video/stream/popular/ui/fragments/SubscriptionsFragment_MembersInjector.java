/*
 * Copies the given SubscriptionsPresenter into the fragment's presenter field, replacing any
 * earlier value.
 */
package com.video.stream.popular.ui.fragments;

import com.video.stream.popular.presenters.SubscriptionsPresenter;

public final class SubscriptionsFragment_MembersInjector {
  public static void injectPresenter(SubscriptionsFragment instance,
      SubscriptionsPresenter presenter) {
    instance.presenter = presenter;
  }
}
