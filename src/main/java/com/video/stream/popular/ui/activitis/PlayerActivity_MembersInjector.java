/*
 * Sets PlayerActivity's presenter to the PlayerPresenter it is given.
 */
package com.video.stream.popular.ui.activitis;

import com.video.stream.popular.presenters.PlayerPresenter;

public final class PlayerActivity_MembersInjector {
  public static void injectPresenter(PlayerActivity instance, PlayerPresenter presenter) {
    // A direct field write, so presenter must not be private.
    instance.presenter = presenter;
  }
}
