/*
 * Loads a stream through the presenter, plays it in the inner VideoPlayerImpl and lists a header
 * and related videos below through PlayerAdapter. startLoading sends the current url to the
 * presenter. handleResult gives the StreamInfo to the player as a one-item queue and asks for the
 * related videos and channel, which arrive in onSuccess. Tapping a related video replaces url and
 * loads again in this same activity. Retry and a solved ReCaptchaActivity both reload with
 * forceLoad.
 */
package com.video.stream.popular.ui.activitis

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.widget.AppCompatImageButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup

import com.facebook.ads.AdView
import com.video.stream.popular.R
import com.video.stream.popular.VideoDataState
import com.video.stream.popular.extensions.gone
import com.video.stream.popular.extensions.visible
import com.video.stream.popular.injection.Injector
import com.video.stream.popular.models.related.ItemsItem
import com.video.stream.popular.models.video.Snippet
import com.video.stream.popular.player.BasePlayer
import com.video.stream.popular.playlist.PlayQueue
import com.video.stream.popular.playlist.PlayQueueAdapter
import com.video.stream.popular.playlist.PlayQueueItem
import com.video.stream.popular.playlist.SinglePlayQueue
import com.video.stream.popular.presenters.PlayerPresenter
import com.video.stream.popular.ui.activitis.base.BasePlayerActivity
import com.video.stream.popular.ui.adapters.PlayerAdapter
import com.video.stream.popular.ui.adapters.callback.PlayerAdapterCallback
import com.video.stream.popular.ui.fragments.base.BaseFragment
import com.video.stream.popular.ui.views.PlayerView
import com.video.stream.popular.utils.AnimationUtils
import com.video.stream.popular.utils.Constants
import com.video.stream.popular.utils.PrefsUtils
import com.video.stream.popular.utils.StringUtil

import gun0912.tedadhelper.TedAdHelper
import gun0912.tedadhelper.banner.TedAdBanner

import javax.inject.Inject

import org.schabi.newpipe.extractor.stream.StreamInfo

import com.video.stream.popular.models.video.ItemsItem as VideoItem

/**
 * Plays the video of the intent's link, with its header and related videos below. A related video
 * is played here in place; its link is kept across a recreation.
 */
class PlayerActivity : BasePlayerActivity<PlayerView, PlayerPresenter, StreamInfo>(),
        PlayerAdapterCallback, PlayerView {

    /**
     * Set by the injector in init, during construction, so it is ready before any lifecycle
     * callback.
     */
    @Inject
    lateinit var presenter: PlayerPresenter

    var currentInfo: StreamInfo? = null

    /**
     * Created in findViewByIds; it is null before that because its fields look up views when it is
     * constructed.
     */
    var playerImpl: VideoPlayerImpl? = null
        private set

    private var serviceId = 0
    private lateinit var url: String
    /**
     * Built at construction with this activity as its callback; findViewByIds attaches it to the
     * related list.
     */
    private val adapter = PlayerAdapter(this)
    private var errorPanel: View? = null

    private var facebookBanner: AdView? = null
    private var admobBanner: com.google.android.gms.ads.AdView? = null

    val isLandScape: Boolean
        get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    override val layoutMain: Int
        get() = R.layout.activity_player

    /**
     * Runs during construction, before onCreate, so the base class's onCreate already sees the
     * injected fields.
     */
    init {
        Injector.getInstance().presenterComponent.inject(this)
    }

    override fun findViewByIds() {
        errorPanel = findViewById(R.id.errorPanel)
        errorTextView = findViewById(R.id.errorMessageView)
        // If the layout has no relatedList, the list setup is skipped.
        findViewById<RecyclerView>(R.id.relatedList)?.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        playerImpl = VideoPlayerImpl()
    }

    override fun initComponents() {
        serviceId = intent.getIntExtra(Constants.KEY_SERVICE_ID, 0)
        // The intent must carry a url; a missing one throws here.
        url = intent.getStringExtra(Constants.KEY_URL)!!
        // The banner is shown only for users who are not pro and have ads turned on.
        if (!PrefsUtils.isPro(this) && PrefsUtils.isShowAds(this)) {
            findViewById<ViewGroup>(R.id.viewAds)?.let {
                TedAdBanner.showBanner(it, Constants.KEY_BANNER_PLAY_FACE, Constants.KEY_BANNER_PLAY_GOOGLE,
                        TedAdHelper.AD_ADMOB, AdsBannerListener(this, Constants.KEY_BANNER_PLAY_GOOGLE))
            }
        }
    }

    override fun setEvents() {
        // Retry always forces a fresh load.
        findViewById<View>(R.id.errorButtonRetry)?.setOnClickListener { startLoading(true) }
    }

    override fun createPresenter(): PlayerPresenter? = presenter

    override val view: PlayerView
        get() = this

    /**
     * This runs after onCreate, so a saved link overrides the intent's link that initComponents
     * read.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.getString(Constants.KEY_URL)?.let { url = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(Constants.KEY_URL, url)
    }

    override fun startLoading(forceLoad: Boolean) {
        super.startLoading(forceLoad)
        // Any earlier error panel is cleared and the loading panel shown before the request goes
        // out.
        setNotError(true)
        playerImpl?.loadingPanel.visible()
        presenter.getStreamInfo(serviceId, url, forceLoad, ExtractorResultListener(url, 0, this, forceLoad))
    }

    override fun handleResult(result: StreamInfo) {
        super.handleResult(result)
        // Each result starts a new one-item queue, and the initPlayback override rebuilds the
        // queue panel's adapter for it.
        playerImpl?.initPlayback(SinglePlayQueue(result))
        presenter.getRelatedAndChannel(result.id, "")
    }

    /** An error the base leaves unhandled shows its own message in the error panel. */
    override fun onError(exception: Throwable): Boolean {
        // Returns true in every case, so callers treat each error as handled.
        if (!super.onError(exception)) errorTextView?.text = exception.message
        return true
    }

    fun setNotError(notError: Boolean) {
        errorPanel?.visibility = if (notError) View.GONE else View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a solved challenge (RESULT_OK) triggers a reload; any other result does nothing
        // here.
        if (requestCode == ReCaptchaActivity.RECAPTCHA_REQUEST && resultCode == Activity.RESULT_OK) {
            startLoading(true)
        }
    }

    /**
     * The player and both banners are released before the base disposes its bus subscription and
     * billing.
     */
    override fun onDestroyControl() {
        playerImpl?.destroy()
        facebookBanner?.destroy()
        admobBanner?.destroy()
        super.onDestroyControl()
    }

    /* PlayerView: the header and the related videos */

    override fun onSuccess(data: VideoDataState.DataPlayer) {
        adapter.addItemList(data.channelData, true)
        adapter.addItemListNextVideo(data.videoRelated?.items, true)
    }

    override fun onError(message: String?) {}

    override fun onComplete() {}

    /* PlayerAdapterCallback */

    override fun onClickItemAdapter(item: ItemsItem?) {
        // url changes before loading, so a later onSaveInstanceState keeps this related video
        // instead of the intent's one.
        url = StringUtil.getLinkVideo(item?.id?.videoId)
        startLoading(true)
    }

    /** The related row carries less than a video row: the sheet gets its id and snippet. */
    override fun onClickOptionItem(item: ItemsItem?) {
        val snippet = item?.snippet
        BaseFragment.showOptionSheet(this, VideoItem(id = item?.id?.videoId, snippet = Snippet(
                publishedAt = snippet?.publishedAt, channelId = snippet?.channelId, title = snippet?.title,
                thumbnails = snippet?.thumbnails, channelTitle = snippet?.channelTitle)))
    }

    override fun onClickPopupAdapter(item: VideoItem) {
        BaseFragment.showOptionSheet(this, item)
    }

    /* System UI, hidden once the controls are */

    fun hideSystemUi() {
        // LOW_PROFILE only dims the system bars. hideSystemOrientationUi hides them instead, and
        // IMMERSIVE_STICKY lets a swipe bring them back only briefly.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
    }

    fun hideSystemOrientationUi() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /* What the banner reports */

    fun setClickAds(clicked: Boolean) {}

    /**
     * Kept so onDestroyControl can destroy the banner with the activity.
     */
    fun setFacebookBanner(banner: AdView) {
        facebookBanner = banner
    }

    fun setAdmobBanner(banner: com.google.android.gms.ads.AdView?) {
        admobBanner = banner
    }

    /**
     * The player on this screen: the play button follows the player's state, the controls hide
     * themselves while playing, and the queue panel lists the play queue.
     */
    inner class VideoPlayerImpl : BasePlayer(this@PlayerActivity) {
        val activity: PlayerActivity get() = this@PlayerActivity
        /**
         * These views are looked up at construction, so VideoPlayerImpl must be created after the
         * layout is set.
         */
        val controlsRoot: View? = findViewById(R.id.controlsRoot)
        val loadingPanel: View? = findViewById(R.id.loadingPanel)
        val itemsList: RecyclerView? = findViewById(R.id.playQueue)
        /**
         * Required: construction throws if the layout has no playPauseButton.
         */
        private val playPauseButton: AppCompatImageButton = findViewById(R.id.playPauseButton)!!
        private val queueLayout: View? = findViewById(R.id.playQueuePanel)
        /**
         * Rows can be dragged only up or down. The swipe directions are 0, so no row can be swiped
         * away.
         */
        private val itemTouchHelper = ItemTouchHelper(ItemTouchCallback(this, ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0))
        private var queueAdapter: PlayQueueAdapter? = null
        /**
         * The single pending hide, kept so the next show or hide can cancel it first.
         */
        private var hideControlsRunnable: Runnable? = null

        /** The queue panel counts as a popup: the controls stay while it shows. */
        val isSomePopupMenuVisible: Boolean
            get() = queueLayout?.visibility == View.VISIBLE

        init {
            player.setVideoSurfaceView(findViewById<SurfaceView>(R.id.surfaceView))
            itemsList?.layoutManager = LinearLayoutManager(activity)
            itemTouchHelper.attachToRecyclerView(itemsList)
            playPauseButton.setOnClickListener { onPlayPause() }
            // Showing the queue panel makes isSomePopupMenuVisible true.
            findViewById<View>(R.id.queueButton)?.setOnClickListener { queueLayout.visible() }
            findViewById<View>(R.id.playQueueClose)?.setOnClickListener(QueueCloseListener(this))
            findViewById<View>(R.id.playerView)?.setOnClickListener {
                // A tap toggles the controls. Visible controls fade out over 150 ms with no delay;
                // hidden ones fade in over 300 ms.
                if (controlsRoot?.visibility == View.VISIBLE) hideControls(150, 0) else showControls(300)
            }
        }

        override fun initPlayback(queue: PlayQueue) {
            super.initPlayback(queue)
            // The previous queue's adapter is disposed before the new one replaces it.
            queueAdapter?.dispose()
            queueAdapter = PlayQueueAdapter(queue)
            queueAdapter?.setSelectedListener(PlayQueueItemSelectedListener(this))
            itemsList?.adapter = queueAdapter
            // Clearing first keeps a single QueueScrollListener on the list, rather than one more
            // for each playback.
            itemsList?.clearOnScrollListeners()
            itemsList?.addOnScrollListener(QueueScrollListener(this))
        }

        override fun onBuffering() {
            loadingPanel.visible()
        }

        override fun onPlaying() {
            loadingPanel.gone()
            AnimationUtils.animateView(playPauseButton, false, 80, 0, OnPlayingRunnable(playPauseButton, this))
            showControls(300)
        }

        override fun onPaused() {
            loadingPanel.gone()
            AnimationUtils.animateView(playPauseButton, false, 80, 0, OnPausedRunnable(playPauseButton, this))
            showControls(300)
        }

        override fun onCompleted() {
            loadingPanel.gone()
            // The button animation here has duration 0, unlike the 80 ms used for playing and
            // paused.
            AnimationUtils.animateView(playPauseButton, false, 0, 0, OnCompletedRunnable(playPauseButton, this))
            showControls(300)
        }

        fun animatePlayButtons(show: Boolean, duration: Int) {
            AnimationUtils.animateView(playPauseButton, show, duration.toLong())
        }

        /** Once shown, the controls hide again by themselves while playing. */
        private fun showControls(duration: Long) {
            // Cancels a pending hide first, so a hide posted earlier cannot cut this show short.
            controlsRoot?.removeCallbacks(hideControlsRunnable)
            AnimationUtils.animateView(controlsRoot, true, duration, 0, AutoHideControlsRunnable(this))
        }

        fun hideControls(duration: Long, delay: Long) {
            controlsRoot?.removeCallbacks(hideControlsRunnable)
            // Old runnable removed and then replaced: at most one hide is ever posted. A delay of
            // 0 still runs it on a later pass of the main loop.
            hideControlsRunnable = HideControlsRunnable(this, duration)
            controlsRoot?.postDelayed(hideControlsRunnable, delay)
        }

        fun onSelected(item: PlayQueueItem) {
            // Moves the queue's index to the position of the chosen row's item.
            playQueue.index = playQueue.indexOf(item)
        }

        fun getItemTouchHelper(): ItemTouchHelper? = itemTouchHelper

        fun onQueueClosed() {
            queueLayout.gone()
        }

        override fun destroy() {
            // The adapter is disposed before the base class destroys the player.
            queueAdapter?.dispose()
            super.destroy()
        }
    }
}
