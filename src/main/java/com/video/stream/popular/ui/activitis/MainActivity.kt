/*
 * Hosts the app's screens in the fragment_holder container, behind a navigation drawer and a
 * toolbar. Incoming intents go through handleIntent, which opens the video player, the search
 * screen or the main fragment via NavigationHelper. enableViews switches the toolbar between
 * drawer mode and a back-arrow mode used by the search, category and watch-later screens, and
 * onBackPressed undoes that switch for each screen type; isToolBar, isCategory and titleCategory
 * carry the state between these calls. Searches reported through onSearch are emitted on a
 * PublishSubject handed to the presenter in initHistory. Subscription SKU details are requested
 * once billing is ready and kept in skuDetails.
 */
package com.video.stream.popular.ui.activitis

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.app.Dialog
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v7.app.ActionBarDrawerToggle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.video.stream.popular.R
import com.video.stream.popular.billing.BillingProvider
import com.video.stream.popular.database.history.model.HistoryEntry
import com.video.stream.popular.database.history.model.SearchHistoryEntry
import com.video.stream.popular.extensions.gone
import com.video.stream.popular.extensions.visible
import com.video.stream.popular.injection.Injector
import com.video.stream.popular.presenters.MainPresenter
import com.video.stream.popular.ui.HistoryListener
import com.video.stream.popular.ui.NavigationHelper
import com.video.stream.popular.ui.activitis.base.BaseMvpActivity
import com.video.stream.popular.ui.fragments.CategoryVideoFragment
import com.video.stream.popular.ui.fragments.MainFragment
import com.video.stream.popular.ui.fragments.PremiumDashboardDialog
import com.video.stream.popular.ui.fragments.SearchVideoFragment
import com.video.stream.popular.ui.fragments.WatchLaterFragment
import com.video.stream.popular.ui.fragments.base.BackPressable
import com.video.stream.popular.ui.views.MainView
import com.video.stream.popular.utils.Constants
import com.video.stream.popular.utils.PrefsUtils

import io.reactivex.subjects.PublishSubject

import java.util.Date

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_main.*

import org.schabi.newpipe.extractor.StreamingService

import stream.customalert.CustomAlertDialogue

class MainActivity : BaseMvpActivity<MainView, MainPresenter>(),
        NavigationView.OnNavigationItemSelectedListener, HistoryListener, MainView {

    /**
     * Filled by the init block during construction, so it is already set when createPresenter and
     * initHistory read it.
     */
    @Inject
    lateinit var presenter: MainPresenter

    lateinit var toggle: ActionBarDrawerToggle

    /**
     * True while back-arrow mode is on; it makes the navigation click listener and the search
     * container's visibility change only on the first switch into that mode.
     */
    private var isToolBar = false
    /**
     * Set when a category screen opens; the watch-later back handling reads it to choose between
     * restoring the category title and going back to the home toolbar.
     */
    private var isCategory = false

    /**
     * A PublishSubject only delivers to subscribers present at onNext time, so an entry emitted
     * before the presenter attaches its consumer is not replayed.
     */
    private val historyEntrySubject = PublishSubject.create<HistoryEntry>()

    /**
     * Last category keyword, used to put the category title back on the toolbar.
     */
    private var titleCategory: String = ""

    /**
     * Stays null until onSkuDetailsList runs; the private setter leaves that callback as the only
     * writer.
     */
    var skuDetails: List<SkuDetails>? = null
        private set

    override val layoutMain: Int
        get() = R.layout.activity_main

    /**
     * Runs in the constructor, before onCreate, so injection happens before any lifecycle hook.
     */
    init {
        Injector.getInstance().presenterComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A recreated activity restores its screens, so the intent is not handled again.
        if (savedInstanceState == null && intent != null) {
            handleIntent(intent!!)
        }
    }

    override fun findViewByIds() {
        initView()
    }

    override fun initComponents() {

        initHistory()

        // Inside with, plain this is the stored version as an Int; the update dialog is shown only
        // when it exceeds 23, e.g. 24 shows it and 23 does not.
        with(PrefsUtils.getVersion(this).toInt()) {
            if (this > 23) {

                // this@MainActivity is needed because plain this refers to the Int from the
                // enclosing with block.
                CustomAlertDialogue.Builder(this@MainActivity)
                        .setStyle(CustomAlertDialogue.Style.DIALOGUE)
                        .setTitle("A new version is available!")
                        .setMessage("This version fixes important bugs. For details, see the change log on Google Play.")
                        .setNegativeText("Dismiss")
                        .setOnNegativeClicked { _, dialog -> dialog?.dismiss() }
                        .setPositiveText("Google Play")
                        .setOnPositiveClicked(object : CustomAlertDialogue.OnPositiveClicked {
                            override fun OnClick(view: View?, dialog: Dialog?) {

                                try {
                                    val packageManager = this@MainActivity.packageManager
                                    val url = Uri.parse(String.format(Constants.MARKET_APP_URL, packageName))
                                    val intent = Intent(Intent.ACTION_VIEW, url)
                                    // Without an app that can resolve the view intent, nothing is
                                    // started and the activity stays open, instead of
                                    // startActivity throwing ActivityNotFoundException.
                                    if (packageManager?.resolveActivity(intent, 0) != null) {
                                        startActivity(intent)
                                        // The activity closes only after the store page was handed
                                        // off.
                                        finish()
                                    }
                                } catch (ignored: Exception) {
                                }

                            }
                        }).build().show()
            }
        }

    }

    override fun setEvents() {
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)
    }

    override fun createPresenter(): MainPresenter? {
        return presenter
    }

    override val view: MainView
        get() = this

    override fun onNewIntent(intent: Intent?) {

        if (intent != null) {
            val action = intent.action
            // A relaunch from the launcher icon returns before setIntent, so the current screen
            // stack and the stored intent are kept instead of being reset to the main fragment.
            if (action != null
                    && action == Intent.ACTION_MAIN
                    && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                return
            }
        }

        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent see this one rather than the launch
        // intent.
        setIntent(intent)
        if (intent != null) handleIntent(intent)
    }

    /**
     * The extras are checked in a fixed order: a link type wins over a search request, and an
     * intent with neither falls back to the main fragment.
     */
    private fun handleIntent(intent: Intent) {
        if (intent.hasExtra(Constants.KEY_LINK_TYPE)) {

            val intentUrl = intent.getStringExtra(Constants.KEY_URL)

            // A missing service id defaults to 0.
            val serviceId = intent.getIntExtra(Constants.KEY_SERVICE_ID, 0)
            val title = intent.getStringExtra(Constants.KEY_TITLE)
            // The extra is known to be present here, and the cast assumes it holds a LinkType.
            val linkType = intent.getSerializableExtra(Constants.KEY_LINK_TYPE) as StreamingService.LinkType

            // Only STREAM links open anything; every other link type leaves the current screen as
            // it is.
            when (linkType) {
                StreamingService.LinkType.STREAM -> NavigationHelper.openVideoPlayer(serviceId, intentUrl, title, this)
                else -> {
                }
            }
        } else if (intent.hasExtra(Constants.KEY_OPEN_SEARCH)) {
            val searchQuery = intent.getStringExtra(Constants.KEY_QUERY)
            // A missing query opens the search screen with an empty query.
            val searchString = searchQuery ?: ""

            val serviceId = intent.getIntExtra(Constants.KEY_SERVICE_ID, 0)

            NavigationHelper.openSearchFragment(supportFragmentManager, serviceId, searchString)

        } else if (supportFragmentManager.findFragmentById(R.id.fragment_holder) !is MainFragment) {
            NavigationHelper.gotoMainFragment(supportFragmentManager)
        }
    }

    private fun initView() {

        setSupportActionBar(toolbar)

        setupToolbar(toolbar, "")

        // Ties the drawer to the toolbar's navigation icon; the listener keeps the icon in step
        // with drawer movement, and syncState matches it to the drawer's current open or closed
        // state.
        toggle = ActionBarDrawerToggle(this, drawer_layout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer_layout.addDrawerListener(toggle)
        toggle.syncState()
    }

    /**
     * Back is handled in order: an open drawer is closed first; on the main fragment the default
     * behaviour runs; otherwise the fragment may consume the event, and if it does not, the top
     * fragment is removed by type and the toolbar restored.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_holder)

        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {

            if (fragment is MainFragment) {
                toolbar_logo.visible()
                super.onBackPressed()
            } else {

                // A BackPressable fragment that returns true has handled the event itself, so
                // nothing is removed.
                if (fragment is BackPressable && fragment.onBackPressed()) {
                    return
                }

                if (fragment is SearchVideoFragment) {
                    enableViews(false)
                    fragment.hideKeyboardSearch()
                    NavigationHelper.removeSearchFragment(supportFragmentManager)
                    isCategory = false
                }

                if (fragment is CategoryVideoFragment) {
                    enableViews(false)
                    NavigationHelper.removeCategoryFragment(supportFragmentManager)
                    nav_view.setCheckedItem(R.id.nav_home)
                    toolbar.title = ""
                }

                if (fragment is WatchLaterFragment) {
                    NavigationHelper.removeWatchLaterFragment(supportFragmentManager)

                    // When isCategory is set, back-arrow mode is kept and the category title
                    // returns; otherwise the toolbar goes back to home mode with Home checked.
                    if (!isCategory) {

                        enableViews(false)
                        nav_view.setCheckedItem(R.id.nav_home)
                        toolbar.title = ""

                    } else {
                        toolbar.title = titleCategory
                        isCategory = false
                    }
                }
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The download item is hidden each time the menu is prepared, matching enableViews, which
        // also always hides it.
        menu?.findItem(R.id.action_download)?.isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        // Returning true makes the inflated menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId

        when (id) {

            R.id.action_account -> {
                onOpenWatchLater()
                return true
            }

            R.id.action_download -> return true

            R.id.action_search -> {
                toolbar_logo.gone()
                enableViews(true)
                // A search opened from the toolbar uses service id 0 and an empty query.
                NavigationHelper.openSearchFragment(supportFragmentManager, 0, "")
                return true
            }

            R.id.action_buy -> {
                onShowBuyPro()
                return true
            }


        }


        // Ids not handled above, such as the toolbar's up button, go to the default handling.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each selection closes the drawer and returns true so the item shows as checked; ids without
     * a branch only close the drawer.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            R.id.nav_animation -> {
                onCategoryVideo(getString(R.string.animation))
            }
            R.id.nav_beautiful -> {
                onCategoryVideo(getString(R.string.beautiful))
            }
            R.id.nav_movies -> {
                onCategoryVideo(getString(R.string.movies))
            }
            R.id.nav_gaming -> {
                onCategoryVideo(getString(R.string.gaming))
            }
            R.id.nav_food -> {
                onCategoryVideo(getString(R.string.food))
            }
            R.id.nav_music -> {
                onCategoryVideo(getString(R.string.music))
            }
            R.id.nav_news -> {
                onCategoryVideo(getString(R.string.news))
            }
            R.id.nav_sports -> {
                onCategoryVideo(getString(R.string.sports))
            }
            R.id.nav_technology -> {
                onCategoryVideo(getString(R.string.technology))
            }
            R.id.nav_travel -> {
                onCategoryVideo(getString(R.string.travel))
            }
            R.id.nav_hide_ads -> {
                onShowBuyPro()
            }


        }

        drawer_layout.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * The category state is stored before opening so that a later watch-later screen can read it.
     */
    fun onCategoryVideo(keyword: String) {
        isCategory = true
        titleCategory = keyword

        NavigationHelper.openCategoryFragment(supportFragmentManager, keyword)
        enableViews(true)
        // #### hide layout search
        toolbar_search_container.visibility = View.GONE
        toolbar.title = keyword
    }

    fun onShowBuyPro() {
        // The premium dialog opens only when Google Play services are available.
        if (isGooglePlayServicesAvailable) {
            PremiumDashboardDialog.show(supportFragmentManager, "", "", 41)
        }

        val bundle = Bundle()
        bundle.putString("open_dialog_buy", "open")

    }

    fun onOpenWatchLater() {
        enableViews(true)
        // #### hide layout search
        toolbar_search_container.visibility = View.GONE
        toolbar.title = getString(R.string.action_open_watch_later)
        NavigationHelper.openWatchLaterFragment(supportFragmentManager)
        // Opening watch later clears isCategory, so closing it takes the home-toolbar branch in
        // onBackPressed.
        isCategory = false
    }

    /**
     * True turns the drawer icon into an up arrow that triggers onBackPressed; false brings back
     * the drawer icon, clears the title and the up listener, and resets isToolBar so the next
     * enable installs the listener again.
     */
    fun enableViews(isEnable: Boolean) {

        if (isEnable) {

            with(toggle) {
                this.isDrawerIndicatorEnabled = false
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }

            if (!isToolBar) {
                toggle.toolbarNavigationClickListener = View.OnClickListener { onBackPressed() }
                isToolBar = true

                // ##### visible layout search
                toolbar_search_container.visibility = View.VISIBLE

            }

        } else {
            toolbar.title = ""
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            toggle.isDrawerIndicatorEnabled = true
            toggle.toolbarNavigationClickListener = null
            isToolBar = false

            // ##### hide layout search
            toolbar_search_container.visibility = View.GONE

        }

        // The search, buy and account items show only in drawer mode, while download stays hidden
        // in both modes.
        toolbar.menu.findItem(R.id.action_search).isVisible = !isEnable
        toolbar.menu.findItem(R.id.action_buy).isVisible = !isEnable
        toolbar.menu.findItem(R.id.action_account).isVisible = !isEnable
        toolbar.menu.findItem(R.id.action_download).isVisible = false

        if (!isEnable) {
            toolbar_logo.visible()
        } else {
            toolbar_logo.gone()
        }

    }

    override fun onManagerReady(provider: BillingProvider) {
        super.onManagerReady(provider)
        // Only the monthly subscription SKU is requested; skuDetails is filled when
        // onSkuDetailsList is called.
        val subs = ArrayList<String>()
        subs.add("com.video.stream.popular.gold_monthly")
        addSkuRows(provider, subs, BillingClient.SkuType.SUBS, null)
    }

    fun initHistory() {
        // Gives the presenter the subject that onSearch emits on; it is called from
        // initComponents.
        presenter.getHistoryEntryConsumer(historyEntrySubject)
    }

    override fun onSkuDetailsList(skuDetailsList: List<SkuDetails>) {
        super.onSkuDetailsList(skuDetailsList)
        this.skuDetails = skuDetailsList
    }

    override fun onSearch(serviceId: Int, search: String) {
        // Each search is stamped with the current time and its service id before it is emitted.
        val item = SearchHistoryEntry(Date(), serviceId, search)
        historyEntrySubject.onNext(item)
    }

}
