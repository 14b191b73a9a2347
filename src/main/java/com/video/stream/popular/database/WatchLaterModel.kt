/*
 * Realm-persisted record of a video saved to watch later, storing its metadata as nullable fields.
 */
package com.video.stream.popular.database

import io.realm.RealmObject

/**
 * Declared open because Realm subclasses its model classes at runtime.
 */
open class WatchLaterModel : RealmObject() {
    var viewCount: String? = null
    var channelId : String? = null
    var channelTitle: String? = null
    var duration: String? = null
    var id: String? = null
    var liveBroadcastContent: String? = null
    var publishedAt: String? = null
    var thumbnails: String? = null
    var timeLong: Long? = null
    var title: String? = null
}
