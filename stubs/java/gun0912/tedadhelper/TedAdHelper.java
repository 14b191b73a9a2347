// Stand-in for TedAdHelper: the ad network ids TedAdBanner.showBanner takes as its priority.
package gun0912.tedadhelper;

public class TedAdHelper {
    public static final int AD_ADMOB = 2;
}
