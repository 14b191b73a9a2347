// Stand-in for TedAdHelper's banner listener.
package gun0912.tedadhelper.banner;

public interface OnBannerAdListener {
    void onError(String errorMessage);

    void onLoaded(int adType);

    void onAdClicked(int adType);

    void onFacebookAdCreated(com.facebook.ads.AdView facebookBanner);

    void onAdmobCreated(com.google.android.gms.ads.AdView admobBanner);
}
