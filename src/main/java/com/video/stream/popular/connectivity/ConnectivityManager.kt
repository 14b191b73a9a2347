package com.video.stream.popular.connectivity

import android.content.Context
import android.content.IntentFilter
import com.video.stream.popular.utils.AndroidUtils

@Suppress("StaticFieldLeak")
object ConnectivityManager {
    /**
     * Handles network connectivity status.
     *
     * It listens for connection changes, using a connection state monitor on API 21+ and a
     * broadcast receiver below that.
     */
    fun registerNetworkListener(context: Context) {
        when {
            // Each call creates and enables a new monitor.
            AndroidUtils.is21orHigher -> ConnectionStateMonitor(context).enable()
            else -> {
                // Each call registers a separate receiver, and no reference to it is kept here.
                val networkStateReceiver = NetworkStateReceiver()
                context.registerReceiver(
                    networkStateReceiver,
                    IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
            }
        }
    }
}
