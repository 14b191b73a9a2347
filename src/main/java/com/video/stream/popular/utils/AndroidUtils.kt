/*
 * Checks the device API level against Lollipop (21) and KitKat (19), rereading it on each access.
 */
package com.video.stream.popular.utils

import android.os.Build

object AndroidUtils {

  val is21orHigher: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

  val is19orHigher: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
}
