/*
 * Hosts a three-page view pager kept in step with a bottom navigation bar. `initComponents` adds
 * the bar items, builds the page adapter if none exists yet, attaches it to the pager and opens on
 * index 1. Tab taps move the pager through `onTabSelected`, and swipes move the bar through
 * `onPageSelected`. Both sides use the same raw index, so the bar items and the adapter pages must
 * stay in the same order. The presenter is injected when the fragment is constructed and handed
 * back unchanged to the base class.
 */
package com.video.stream.popular.ui.fragments

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import com.video.stream.popular.R
import com.video.stream.popular.extensions.gone
import com.video.stream.popular.extensions.visible
import com.video.stream.popular.injection.Injector
import com.video.stream.popular.presenters.EmptyPresenter
import com.video.stream.popular.ui.adapters.PageHomeAdapter
import com.video.stream.popular.ui.fragments.base.BaseFragmentMVP
import com.video.stream.popular.ui.fragments.base.FragmentLifecycle
import com.video.stream.popular.ui.views.View
import kotlinx.android.synthetic.main.fragment_main.*
import javax.inject.Inject

class MainFragment : BaseFragmentMVP<View, EmptyPresenter>(), ViewPager.OnPageChangeListener,
    AHBottomNavigation.OnTabSelectedListener, View {
    private var pageHomeAdapter: PageHomeAdapter? = null

    @Inject
    lateinit var presenter: EmptyPresenter

    init {
        // Runs at construction, so the lateinit presenter is already set whenever
        // `createPresenter` reads it.
        Injector.presenterComponent.inject(this)
    }

    override val layoutMain: Int
        get() = R.layout.fragment_main

    override fun findViewByIds() {

    }

    override fun initComponents() {
        initBottomNavigation()
        // The adapter is built once and kept across view recreation; each new pager gets it.
        if (pageHomeAdapter == null) {
            pageHomeAdapter = PageHomeAdapter(childFragmentManager)
            val homeFragment = HomeFragment()
            val subFragment = SubscriptionsFragment()
            val trendingFragment = TrendingFragment()
            // The order of these calls fixes the page indices: 0 is home, 1 is trending, 2 is
            // subscriptions. This matches the bar items added in `initBottomNavigation`.
            pageHomeAdapter?.addFragment(homeFragment, getString(R.string.home))
            pageHomeAdapter?.addFragment(trendingFragment, getString(R.string.trending))
            pageHomeAdapter?.addFragment(subFragment, getString(R.string.subscriptions))
        }
        viewpage.adapter = pageHomeAdapter
        viewpage?.addOnPageChangeListener(this)
        // Index 1 is the trending page, matching `bottom_navigation.currentItem = 1`, so the bar
        // and the pager open on the same tab.
        viewpage?.setCurrentItem(1, true)
    }

    private fun initBottomNavigation() {
        val bottomNavigationHome =
            AHBottomNavigationItem(R.string.home, R.drawable.ic_home_black_24dp, R.color.white)
        val bottomNavigationTrend =
            AHBottomNavigationItem(R.string.trending, R.drawable.ic_trending_up_black_24dp, R.color.white)
        val bottomNavigationSub =
            AHBottomNavigationItem(R.string.subscriptions, R.drawable.ic_subscriptions_black_24dp, R.color.white)
        bottom_navigation.addItem(bottomNavigationHome);
        bottom_navigation.addItem(bottomNavigationTrend);
        bottom_navigation.addItem(bottomNavigationSub);
        bottom_navigation.setDefaultBackgroundColor(Color.parseColor("#FEFEFE"))
        bottom_navigation.accentColor = ContextCompat.getColor(baseActivity, R.color.colorAccent)
        bottom_navigation.isBehaviorTranslationEnabled = true
        bottom_navigation.currentItem = 1
    }

    override fun setEvents() {
        bottom_navigation.setOnTabSelectedListener(this)

    }

    override fun createPresenter(): EmptyPresenter {
        return presenter
    }

    override fun getMvpView(): View {
        return this
    }

    override fun onTabSelected(position: Int, wasSelected: Boolean): Boolean {
        // `CURRENT_ITEM_NONE` is not a page index, so the pager moves only for a real tab
        // position.
        if (AHBottomNavigation.CURRENT_ITEM_NONE != position) {
            viewpage?.setCurrentItem(position)
        }
        val currentFragment = pageHomeAdapter?.getItem(position)
        // Only a tap on the tab already shown scrolls its page to the top.
        if (wasSelected) (currentFragment as? FragmentLifecycle)?.onTop()
        // Returning true accepts the selection, so the bar keeps the tapped tab highlighted.
        return true
    }

    override fun onBackRoot() {
        // Re-shows the bar in case `onShowBottomMenu(false)` hid it, before the base class handles
        // the return to root.
        onShowBottomMenu(true)
        super.onBackRoot()
    }

    fun onShowBottomMenu(isShow: Boolean) {
        if (!isShow)
            bottom_navigation.gone()
        else
            bottom_navigation.visible()
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // A swiped-to page index maps directly to a bar item. For example, swiping to page 2
        // highlights Subscriptions.
        bottom_navigation.currentItem = position
    }
}
