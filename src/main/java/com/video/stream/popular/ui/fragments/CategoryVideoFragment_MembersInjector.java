/*
 * Copies the given CategoryVideoPresenter into the fragment's presenter field, replacing any
 * earlier value.
 */
package com.video.stream.popular.ui.fragments;

import com.video.stream.popular.presenters.CategoryVideoPresenter;

public final class CategoryVideoFragment_MembersInjector {
  public static void injectPresenter(CategoryVideoFragment instance,
      CategoryVideoPresenter presenter) {
    instance.presenter = presenter;
  }
}
