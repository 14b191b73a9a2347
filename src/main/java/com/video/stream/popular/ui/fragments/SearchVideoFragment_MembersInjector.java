/*
 * Copies the given SearchPresenter into the fragment's presenter field, replacing any earlier
 * value.
 */
package com.video.stream.popular.ui.fragments;

import com.video.stream.popular.presenters.SearchPresenter;

public final class SearchVideoFragment_MembersInjector {
  public static void injectPresenter(SearchVideoFragment instance, SearchPresenter presenter) {
    instance.presenter = presenter;
  }
}
