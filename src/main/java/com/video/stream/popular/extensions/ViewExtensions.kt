@file:JvmName("ViewExtensions")

package com.video.stream.popular.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A null receiver does nothing, so callers may skip their own null check.
 */
fun View?.visible() {
    this?.visibility = View.VISIBLE
}

fun View?.gone() {
    this?.visibility = View.GONE
}


/** Returns the inflated view, or this [ViewGroup] itself when [attachToRoot] is true. */
fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}
