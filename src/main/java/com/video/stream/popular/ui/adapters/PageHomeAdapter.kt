/*
 * Supplies a view pager with its fragments and tab titles from one insertion-ordered map, so
 * position n returns the n-th added fragment and its title, and the count is the number of
 * distinct fragments.
 */
package com.video.stream.popular.ui.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import java.util.LinkedHashMap

class PageHomeAdapter(fragmentManager: FragmentManager): FragmentPagerAdapter(fragmentManager){
    /**
     * Keyed by fragment, so adding the same instance again replaces its title but keeps its first
     * position and leaves the page count unchanged.
     */
    private val fragments: LinkedHashMap<Fragment, String> = LinkedHashMap()

    override fun getItem(position: Int): Fragment {
        return fragments.keys.elementAt(position)
    }

    override fun getCount(): Int {
        return fragments.size
    }

    fun addFragment(fragment: Fragment, title: String){
        fragments[fragment] = title
    }

    override fun getPageTitle(position: Int): CharSequence {
        return fragments.values.elementAt(position)
    }

}
