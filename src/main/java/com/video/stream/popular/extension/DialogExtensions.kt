package com.video.stream.popular.extension

import android.app.Dialog

/**
 * Sets a show listener that calls [action] with this dialog once it is shown.
 */
inline fun <T : Dialog> T.onShow(crossinline action: (dialog: T) -> Unit) {
    // The listener receives a DialogInterface, which is cast back to the receiver's type T.
    setOnShowListener { action(it as T) }
}
