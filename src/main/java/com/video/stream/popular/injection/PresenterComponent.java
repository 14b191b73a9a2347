/*
 * Declares an overloaded inject method for each of seven fragment types and two activity types.
 * Java picks which overload runs at compile time from the static type of the argument passed.
 */
package com.video.stream.popular.injection;

import com.video.stream.popular.ui.activitis.MainActivity;
import com.video.stream.popular.ui.activitis.PlayerActivity;
import com.video.stream.popular.ui.fragments.CategoryVideoFragment;
import com.video.stream.popular.ui.fragments.HomeFragment;
import com.video.stream.popular.ui.fragments.MainFragment;
import com.video.stream.popular.ui.fragments.SearchVideoFragment;
import com.video.stream.popular.ui.fragments.SubscriptionsFragment;
import com.video.stream.popular.ui.fragments.TrendingFragment;
import com.video.stream.popular.ui.fragments.WatchLaterFragment;

public interface PresenterComponent {

    void inject(MainFragment fragment);

    void inject(HomeFragment fragment);

    void inject(TrendingFragment fragment);

    void inject(SubscriptionsFragment fragment);

    void inject(CategoryVideoFragment fragment);

    void inject(SearchVideoFragment fragment);

    void inject(MainActivity activity);

    void inject(PlayerActivity activity);

    void inject(WatchLaterFragment fragment);
}
