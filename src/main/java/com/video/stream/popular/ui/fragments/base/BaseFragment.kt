/*
 * Base of the app's fragments. It keeps the host as a BaseAuthActivity and turns resume and pause
 * into the onResumeControl and onPauseControl hooks. It also shares two UI helpers: a banner gated
 * by the user's pro and ads preferences, and an option sheet for a video row whose watch-later
 * action writes to the default Realm. The companion helpers take an Activity, so they need no
 * fragment instance.
 */
package com.video.stream.popular.ui.fragments.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatImageView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.facebook.ads.AdView
import com.video.stream.popular.R
import com.video.stream.popular.database.WatchLaterModel
import com.video.stream.popular.extensions.gone
import com.video.stream.popular.extensions.visible
import com.video.stream.popular.models.video.ItemsItem
import com.video.stream.popular.ui.activitis.base.BaseAuthActivity
import com.video.stream.popular.utils.Constants
import com.video.stream.popular.utils.IntentUtils
import com.video.stream.popular.utils.PrefsUtils
import com.video.stream.popular.utils.StringUtil
import com.video.stream.popular.utils.ViewUtils
import gun0912.tedadhelper.TedAdHelper
import gun0912.tedadhelper.banner.OnBannerAdListener
import gun0912.tedadhelper.banner.TedAdBanner
import io.realm.Realm

/**
 * Fragment side of BaseViewUI: inflates layoutMain, then runs findViewByIds, initComponents and
 * setEvents once the view sits in its container.
 */
abstract class BaseFragment : Fragment(), ViewFragment {

    /**
     * Set in onAttach by a cast, which throws if the host is not a BaseAuthActivity. Reading it
     * before attach throws UninitializedPropertyAccessException.
     */
    lateinit var baseActivity: BaseAuthActivity
        private set

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        baseActivity = context as BaseAuthActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutMain, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the view exists, so findViewByIds can use view. initComponents and setEvents
        // then rely on what it stored.
        findViewByIds()
        initComponents()
        setEvents()
    }

    override fun onResume() {
        super.onResume()
        onResumeControl()
    }

    override fun onPause() {
        // onPauseControl runs before super.onPause, as onResumeControl runs after super.onResume,
        // so both hooks run while the fragment is still resumed.
        onPauseControl()
        super.onPause()
    }

    open fun onPauseControl() {}

    open fun onResumeControl() {}

    /**
     * Called when the screens above this one have been closed.
     */
    open fun onBackRoot() {}

    /**
     * A banner in container for users who are not pro while ads are on; the container hides when
     * no ad comes.
     */
    fun showAds(container: ViewGroup?, key: String) {
        // A null container, a pro user or ads turned off skips the request and hides the
        // container. The gone extension takes a nullable receiver, since container may be null
        // here.
        if (container == null || PrefsUtils.isPro(baseActivity) || !PrefsUtils.isShowAds(baseActivity)) {
            container.gone()
            return
        }
        // The container keeps its current visibility until onLoaded shows it or onError hides it.
        TedAdBanner.showBanner(container, Constants.KEY_BANNER_HOME_FACE, key, TedAdHelper.AD_ADMOB,
                object : OnBannerAdListener {
                    override fun onError(errorMessage: String) {
                        container.gone()
                    }

                    override fun onLoaded(position: Int) {
                        container.visible()
                    }

                    override fun onAdClicked(position: Int) {}

                    override fun onFacebookAdCreated(facebookBanner: AdView) {}

                    override fun onAdmobCreated(admobBanner: com.google.android.gms.ads.AdView?) {}
                })
    }

    fun onClickOptionVideo(item: ItemsItem) {
        showOptionSheet(baseActivity, item)
    }

    companion object {
        /**
         * The option sheet of a video row: add it to watch later or share its link.
         */
        fun showOptionSheet(activity: Activity, item: ItemsItem) {
            // The click handlers do not follow the ids: bottomShowPopup adds the video to watch
            // later and bottomWatchLater shares its link. Every action also dismisses the sheet.
            val dialog = BottomSheetDialog(activity)
            val view = activity.layoutInflater.inflate(R.layout.bottom_sheet_watch_later, null)
            dialog.setContentView(view)
            view.findViewById<AppCompatImageView>(R.id.imOne)?.setImageResource(R.drawable.ic_watch_later)
            view.findViewById<TextView>(R.id.tvOne)?.setText(R.string.action_open_watch_later)
            view.findViewById<AppCompatImageView>(R.id.imTwo)?.setImageResource(R.drawable.ic_share)
            view.findViewById<TextView>(R.id.tvTwo)?.setText(R.string.sheet_share)
            view.findViewById<android.view.View>(R.id.bottomShowPopup)?.setOnClickListener {
                addWatchLater(item)
                Toast.makeText(activity, R.string.watch_later_added, Toast.LENGTH_SHORT).show()
                dialog.dismiss()
            }
            view.findViewById<android.view.View>(R.id.bottomWatchLater)?.setOnClickListener {
                IntentUtils.onShare(StringUtil.getLinkVideo(item.id), activity)
                dialog.dismiss()
            }
            view.findViewById<android.view.View>(R.id.cancel_action)?.setOnClickListener { dialog.dismiss() }
            dialog.show()
        }

        /**
         * Keeps item in watch later, stamped now, unless it is there already.
         */
        private fun addWatchLater(item: ItemsItem) {
            val realm = Realm.getDefaultInstance()
            // An existing row with the same id returns before anything is written, so adding a
            // video twice keeps its first time stamp.
            if (realm.where(WatchLaterModel::class.java).equalTo("id", item.id).findAll().isNotEmpty()) return
            val snippet = item.snippet
            val model = WatchLaterModel().apply {
                id = item.id
                title = snippet?.title
                channelId = snippet?.channelId
                channelTitle = snippet?.channelTitle
                duration = item.contentDetails?.duration
                viewCount = item.statistics?.viewCount
                // The thumbnail falls back from standard to high to medium, and is null when the
                // item has none of them.
                thumbnails = snippet?.thumbnails?.run { standard?.url ?: high?.url ?: medium?.url }
                publishedAt = snippet?.publishedAt
                liveBroadcastContent = snippet?.liveBroadcastContent
                // Time of adding, in epoch milliseconds.
                timeLong = System.currentTimeMillis()
            }
            // copyToRealm must run inside a write transaction, hence the begin and commit around
            // it.
            realm.beginTransaction()
            realm.copyToRealm(model)
            realm.commitTransaction()
        }

        fun loadImage(link: String?, view: ImageView, placeholder: Int, size: Int) {
            ViewUtils.showImage(view, link, placeholder, size)
        }
    }
}
