/*
 * Copies the given EmptyPresenter into the MainFragment's presenter field, replacing any earlier
 * value.
 */
package com.video.stream.popular.ui.fragments;

import com.video.stream.popular.presenters.EmptyPresenter;

public final class MainFragment_MembersInjector {
  public static void injectPresenter(MainFragment instance, EmptyPresenter presenter) {
    instance.presenter = presenter;
  }
}
