/*
 * Registers itself with the system connectivity service for internet-capable networks and turns
 * each loss into an event on the shared bus. Nothing is watched or emitted until enable runs.
 */
package com.video.stream.popular.connectivity

import android.content.Context
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.video.stream.popular.injection.Injector
import android.net.ConnectivityManager as SystemConnectivityManager

/**
 * API 21+: tells the app-wide bus NO_CONNECTION when a network with internet is lost.
 */
class ConnectionStateMonitor(private val context: Context) : SystemConnectivityManager.NetworkCallback() {

    fun enable() {
        val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as SystemConnectivityManager)
                .registerNetworkCallback(request, this)
    }

    override fun onLost(network: Network) {
        // Runs once per lost network, so losing one of two internet-capable networks still emits
        // NO_CONNECTION.
        Injector.rxBus.emitEvent(ConnectionEvent::class.java, ConnectionEvent.NO_CONNECTION)
    }
}
