package com.video.stream.popular.ui.views

/**
 * Base of the screens a presenter talks to.
 */
interface View
