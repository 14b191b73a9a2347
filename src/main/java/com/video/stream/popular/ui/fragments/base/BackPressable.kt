/*
 * Declares a single back-press hook that returns a Boolean result.
 */
package com.video.stream.popular.ui.fragments.base

interface BackPressable {
    fun onBackPressed(): Boolean
}
