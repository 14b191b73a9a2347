package com.video.stream.popular.ui.fragments.base

/**
 * A page of the main pager; onTop is called when its tab is tapped.
 */
interface FragmentLifecycle {
    fun onTop()
}
