/*
 * Sets MainActivity's presenter to the MainPresenter it is given.
 */
package com.video.stream.popular.ui.activitis;

import com.video.stream.popular.presenters.MainPresenter;

public final class MainActivity_MembersInjector {
  public static void injectPresenter(MainActivity instance, MainPresenter presenter) {
    // A direct field write, so presenter must not be private.
    instance.presenter = presenter;
  }
}
