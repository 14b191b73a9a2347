/*
 * Main screen view; it adds nothing to the base interface.
 */
package com.video.stream.popular.ui.views

interface MainView : View
