/*
 * Switches the screens shown in the fragment_holder container. gotoMainFragment replaces the
 * holder's whole content with a fresh MainFragment. The open helpers stack a tagged screen over
 * the topmost one and hide that one. The remove helpers take the tagged screen off, then show and
 * notify whatever is topmost beneath it. The two intent builders send a link to MainActivity or
 * PlayerActivity with the service id, url and title extras.
 */
package com.video.stream.popular.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.video.stream.popular.R
import com.video.stream.popular.ui.activitis.MainActivity
import com.video.stream.popular.ui.activitis.PlayerActivity
import com.video.stream.popular.ui.fragments.CategoryVideoFragment
import com.video.stream.popular.ui.fragments.MainFragment
import com.video.stream.popular.ui.fragments.SearchVideoFragment
import com.video.stream.popular.ui.fragments.WatchLaterFragment
import com.video.stream.popular.ui.fragments.base.BaseFragment
import com.video.stream.popular.utils.Constants
import org.schabi.newpipe.extractor.StreamingService

/**
 * Screens of fragment_holder: MainFragment at the bottom, search, category and watch later shown
 * over it (the one beneath hidden until the top one is removed).
 */
object NavigationHelper {
    /**
     * open and remove find a screen again by these tags, one tag per kind of screen.
     */
    private const val TAG_SEARCH = "search"
    private const val TAG_CATEGORY = "category"
    private const val TAG_WATCH_LATER = "watch_later"

    /**
     * replace drops every fragment added to the holder, stacked screens included, so nothing is
     * left beneath the new MainFragment.
     */
    fun gotoMainFragment(fragmentManager: FragmentManager) {
        fragmentManager.beginTransaction().replace(R.id.fragment_holder, MainFragment()).commit()
    }

    fun openSearchFragment(fragmentManager: FragmentManager, serviceId: Int, searchString: String) {
        open(fragmentManager, SearchVideoFragment.getInstance(serviceId, searchString), TAG_SEARCH)
    }

    fun removeSearchFragment(fragmentManager: FragmentManager) = remove(fragmentManager, TAG_SEARCH)

    fun openCategoryFragment(fragmentManager: FragmentManager, keyword: String) {
        val fragment = CategoryVideoFragment()
        // Passing the keyword as an argument lets the fragment read it again after the system
        // recreates it.
        fragment.arguments = Bundle().apply { putString(CategoryVideoFragment.CHANNEL_KEYWORD, keyword) }
        open(fragmentManager, fragment, TAG_CATEGORY)
    }

    fun removeCategoryFragment(fragmentManager: FragmentManager) = remove(fragmentManager, TAG_CATEGORY)

    fun openWatchLaterFragment(fragmentManager: FragmentManager) =
            open(fragmentManager, WatchLaterFragment(), TAG_WATCH_LATER)

    fun removeWatchLaterFragment(fragmentManager: FragmentManager) = remove(fragmentManager, TAG_WATCH_LATER)

    /**
     * The intent MainActivity opens a stream link with; a link of any other kind throws.
     */
    fun getIntentByLink(context: Context, service: StreamingService, url: String?): Intent {
        // A null url gives a null link type, so it fails the check below just as any non-stream
        // link does.
        val linkType = url?.let { service.getLinkTypeByUrl(it) }
        if (linkType != StreamingService.LinkType.STREAM) {
            throw IllegalArgumentException("Not a video link: $url")
        }
        return Intent(context, MainActivity::class.java)
                .putExtra(Constants.KEY_SERVICE_ID, service.serviceId)
                .putExtra(Constants.KEY_URL, url)
                .putExtra(Constants.KEY_TITLE, url)
                .putExtra(Constants.KEY_LINK_TYPE, linkType)
    }

    /**
     * Plays the video at url, of service serviceId, in PlayerActivity.
     */
    fun openVideoPlayer(serviceId: Int, url: String?, videoTitle: String?, activity: Activity) {
        activity.startActivity(Intent(activity, PlayerActivity::class.java)
                .putExtra(Constants.KEY_SERVICE_ID, serviceId)
                .putExtra(Constants.KEY_URL, url)
                .putExtra(Constants.KEY_TITLE, videoTitle))
    }

    /**
     * Example: with MainFragment then search showing, opening search again removes the old search.
     * It picks MainFragment as the one below, since the old search is excluded, hides it and adds
     * the new search, all in one commit.
     */
    private fun open(fragmentManager: FragmentManager, fragment: Fragment, tag: String) {
        val transaction = fragmentManager.beginTransaction()
        val same = fragmentManager.findFragmentByTag(tag)
        same?.let { transaction.remove(it) }
        // Started straight into a screen: the main one goes beneath, for back to return to.
        val below = fragmentManager.fragments.lastOrNull { it.id == R.id.fragment_holder && it !== same }
                ?: MainFragment().also { transaction.add(R.id.fragment_holder, it) }
        // Hiding rather than removing keeps the screen beneath alive with its state, so remove can
        // show it again.
        transaction.hide(below)
        // commit only schedules the transaction, so the fragments list read above still showed the
        // state before it.
        transaction.add(R.id.fragment_holder, fragment, tag).commit()
    }

    /**
     * Does nothing if no screen has the tag. Otherwise the topmost other fragment in the holder,
     * the one open hid, is shown again.
     */
    private fun remove(fragmentManager: FragmentManager, tag: String) {
        val fragment = fragmentManager.findFragmentByTag(tag) ?: return
        val transaction = fragmentManager.beginTransaction().remove(fragment)
        val below = fragmentManager.fragments.lastOrNull { it.id == R.id.fragment_holder && it !== fragment }
        below?.let { transaction.show(it) }
        // onBackRoot is called right after commit is scheduled, before the transaction has run.
        transaction.commit()
        (below as? BaseFragment)?.onBackRoot()
    }
}
