package com.video.stream.popular.utils

import com.google.api.client.util.DateTime
import org.ocpsoft.prettytime.PrettyTime
import java.util.Date

/**
 * PrettyTime for the API's DateTime, relative to now: "3 hours ago".
 */
class PrettyTimeEx : PrettyTime() {

    fun format(dateTime: DateTime): String {
        return format(Date(dateTime.value))
    }
}
