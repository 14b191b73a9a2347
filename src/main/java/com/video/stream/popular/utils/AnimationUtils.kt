package com.video.stream.popular.utils

import android.view.View

object AnimationUtils {

    /**
     * Fades view in (enterOrExit true, made visible first) or out (then gone) over duration ms,
     * starting after delay ms; execOnEnd runs when it is done. A duration of 0 acts at once.
     */
    fun animateView(view: View?, enterOrExit: Boolean, duration: Long, delay: Long = 0, execOnEnd: Runnable? = null) {
        if (view == null) return
        view.animate().cancel()
        val end = Runnable {
            view.alpha = 1f
            if (!enterOrExit) view.visibility = View.GONE
            execOnEnd?.run()
        }
        if (enterOrExit) {
            if (view.visibility != View.VISIBLE) view.alpha = 0f
            view.visibility = View.VISIBLE
        }
        if (duration == 0L && delay == 0L) {
            end.run()
            return
        }
        view.animate().alpha(if (enterOrExit) 1f else 0f).setDuration(duration).setStartDelay(delay)
                .withEndAction(end).start()
    }
}
