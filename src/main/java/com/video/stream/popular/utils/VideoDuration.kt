/*
 * Turns ISO 8601 durations into clock-style text for video rows, with any days folded into the
 * hour count.
 */
package com.video.stream.popular.utils

import java.util.Locale

object VideoDuration {

    private val ISO_8601 = Regex("P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?")

    /**
     * PT1H2M3S gives 1:02:03, PT4M5S gives 4:05, P1DT1H gives 25:00:00; null or anything else
     * gives "".
     */
    fun toHumanReadableString(duration: String?): String {
        val match = ISO_8601.matchEntire(duration ?: return "") ?: return ""
        // Group 0 is the whole match and counts as 0; absent parts and digit runs too long for a
        // Long also count as 0, so a bare "P" gives 0:00.
        val values = match.groupValues.map { it.toLongOrNull() ?: 0L }
        // Minutes and seconds are not carried over: PT90M gives 90:00.
        val hours = values[1] * 24 + values[2]
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, values[3], values[4])
        } else {
            String.format(Locale.US, "%d:%02d", values[3], values[4])
        }
    }
}
