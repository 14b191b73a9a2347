/*
 * Bridges banner ad events to PlayerActivity: a failed load collapses the viewAds container, and a
 * successful load animates it in and later out. Clicks and the created Facebook or AdMob banner
 * views are passed on to the activity.
 */
package com.video.stream.popular.ui.activitis

import android.widget.RelativeLayout

import com.facebook.ads.AdView
import com.video.stream.popular.R
import com.video.stream.popular.extensions.gone
import com.video.stream.popular.utils.AnimationUtils

import gun0912.tedadhelper.banner.OnBannerAdListener

class AdsBannerListener(private val activity: PlayerActivity, private val key: String) : OnBannerAdListener {

    /**
     * The safe call skips the collapse when the layout has no viewAds.
     */
    override fun onError(errorMessage: String) {

        activity.findViewById<RelativeLayout>(R.id.viewAds)?.run {
            gone()
        }

    }

    override fun onLoaded(position: Int) {
        // Show the banner, then hide it again after a delay
        AnimationUtils.animateView(activity.findViewById<RelativeLayout>(R.id.viewAds), true, 200, 0, Runnable {
            AnimationUtils.animateView(activity.findViewById<RelativeLayout>(R.id.viewAds), false, 200, 80000)
        })
    }

    /**
     * The position is ignored, so only the click itself is recorded.
     */
    override fun onAdClicked(position: Int) {
        activity.setClickAds(true)
    }

    override fun onFacebookAdCreated(facebookBanner: AdView) {
        activity.setFacebookBanner(facebookBanner)
    }

    override fun onAdmobCreated(admobBanner: com.google.android.gms.ads.AdView?) {
        activity.setAdmobBanner(admobBanner)
    }
}
