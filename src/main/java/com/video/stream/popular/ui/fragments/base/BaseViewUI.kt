package com.video.stream.popular.ui.fragments.base

/**
 * The screen contract: the layout to show, then the three setup steps run in this order once it
 * is inflated.
 */
interface BaseViewUI {
    val layoutMain: Int
    fun findViewByIds()
    fun initComponents()
    fun setEvents()
}
