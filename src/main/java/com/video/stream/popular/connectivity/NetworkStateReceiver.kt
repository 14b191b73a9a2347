package com.video.stream.popular.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.video.stream.popular.injection.Injector
import android.net.ConnectivityManager as SystemConnectivityManager

/**
 * Below API 21: on a connectivity change without a connected network, tells the app-wide bus
 * NO_CONNECTION.
 */
@Suppress("DEPRECATION")
class NetworkStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as SystemConnectivityManager
        if (manager.activeNetworkInfo?.isConnected != true) {
            Injector.rxBus.emitEvent(ConnectionEvent::class.java, ConnectionEvent.NO_CONNECTION)
        }
    }
}
