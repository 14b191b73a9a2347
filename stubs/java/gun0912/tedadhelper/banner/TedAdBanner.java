// Stand-in for TedAdHelper's TedAdBanner. The ad networks can't be reached here, so no banner is
// made: the listener is told at once that there is no ad, and the caller hides its container.
package gun0912.tedadhelper.banner;

import android.view.ViewGroup;

public class TedAdBanner {
    public static void showBanner(ViewGroup containerView, String facebookKey, String admobKey,
                                  int adPriority, OnBannerAdListener onBannerAdListener) {
        onBannerAdListener.onError("No ad: the ad networks can't be reached");
    }
}
