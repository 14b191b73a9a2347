/*
 * Root singleton component over ApplicationModule and ApiModule that injects the application and
 * BaseAuthActivity and opens presenter subcomponents.
 */
package com.video.stream.popular.injection;

import com.video.stream.popular.YoutubeApplication;
import com.video.stream.popular.ui.activitis.base.BaseAuthActivity;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = {ApplicationModule.class, ApiModule.class})
public interface ApplicationComponent {

    void inject(YoutubeApplication youtubeApplication);

    void inject(BaseAuthActivity baseAuthActivity);

    // Each call yields a new subcomponent bound to the given module.
    PresenterComponent plus(DataManagerModule dataManagerModule);
}
