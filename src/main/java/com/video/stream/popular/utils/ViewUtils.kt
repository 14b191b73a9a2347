package com.video.stream.popular.utils

import android.content.res.Resources
import android.view.View
import android.widget.ImageView

object ViewUtils {

    /**
     * Loads url into view, the placeholder showing until it comes (or instead of a null url).
     */
    @JvmStatic
    fun showImage(view: ImageView?, url: String?, placeholder: Int, size: Int) {
        view ?: return
        GlideApp.with(view)
                .asDrawable()
                .load(url)
                .placeholder(placeholder)
                .override(size)
                .centerCrop()
                .into(view)
    }

    /**
     * Fades a shown view in.
     */
    fun animateView(view: View?) {
        if (view == null || view.visibility != View.VISIBLE) return
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(300).start()
    }

    fun isNavigationBarAvailable(): Boolean {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
        return id > 0 && resources.getBoolean(id)
    }
}
