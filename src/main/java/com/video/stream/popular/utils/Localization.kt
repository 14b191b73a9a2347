package com.video.stream.popular.utils

import android.content.Context
import android.support.v4.os.ConfigurationCompat
import java.text.DecimalFormatSymbols

object Localization {

    /**
     * For example 999 views, 1.2K views, 34.5M views, 1B views: at most one decimal, rounded down,
     * with the separator of the context's locale.
     */
    fun shortViewCount(context: Context, viewCount: Long): String {
        val (unit, suffix) = when {
            viewCount >= 1_000_000_000L -> Pair(1_000_000_000L, "B")
            viewCount >= 1_000_000L -> Pair(1_000_000L, "M")
            viewCount >= 1_000L -> Pair(1_000L, "K")
            else -> return "$viewCount views"
        }
        val tenths = viewCount / (unit / 10)
        val separator = DecimalFormatSymbols.getInstance(
                ConfigurationCompat.getLocales(context.resources.configuration)[0]).decimalSeparator
        val short = if (tenths % 10 == 0L) "${tenths / 10}" else "${tenths / 10}$separator${tenths % 10}"
        return "$short$suffix views"
    }
}
