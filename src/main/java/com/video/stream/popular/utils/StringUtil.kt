package com.video.stream.popular.utils

import android.content.Context
import android.telephony.TelephonyManager
import com.google.api.client.util.DateTime
import java.util.Locale
import java.util.concurrent.TimeUnit

object StringUtil {

    fun getOneDayBefore(): DateTime {
        return DateTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1))
    }

    /**
     * Two-letter upper-case region code: the SIM's country, else the network's, else the default
     * locale's, else US.
     */
    fun getUserCountry(context: Context?): String {
        val manager = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val country = manager?.simCountryIso?.takeIf { it.length == 2 }
                ?: manager?.networkCountryIso?.takeIf { it.length == 2 }
                ?: Locale.getDefault().country
        return country.ifEmpty { "US" }.uppercase(Locale.US)
    }

    /**
     * For example en_US, or just en when the locale has no country.
     */
    fun getLocaleLanguageAndCountry(locale: Locale): String {
        return if (locale.country.isEmpty()) locale.language else locale.language + "_" + locale.country
    }

    fun getLinkVideo(id: String?): String {
        return "https://www.youtube.com/watch?v=$id"
    }
}
