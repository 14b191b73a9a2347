/*
 * Serializable entry with a service id, a url and a mutable title.
 */
package com.video.stream.popular.models

import java.io.Serializable

class StackItem(val serviceId: Int?, val url: String?,
                var title: String?) : Serializable {
    override fun toString(): String {
        // For example, service 0, url "u" and title "t" give "0:u > t".
        return "$serviceId:$url > $title"
    }
}
