/*
 * Watch-later screen callbacks: the stored list (possibly null), completion, or an error.
 */
package com.video.stream.popular.ui.views

import com.video.stream.popular.database.WatchLaterModel

interface WatchLaterView : View {
    fun onUpdateView(list: List<WatchLaterModel>?)
    fun onComplete()
    fun onError()
}
