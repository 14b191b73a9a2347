/*
 * Hands a link to the system share chooser as plain text; a null activity makes the call do
 * nothing.
 */
package com.video.stream.popular.utils

import android.app.Activity
import android.content.Intent
import com.video.stream.popular.R

object IntentUtils {

    /**
     * Offers link to the apps that take shared text.
     */
    fun onShare(link: String, activity: Activity?) {
        activity ?: return
        val intent = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, link)
        // The chooser is shown even when the user has set a default share app.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)))
    }
}
