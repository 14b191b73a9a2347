package com.video.stream.popular.utils

import android.util.Log
import com.video.stream.popular.api.ConnectionApi
import com.video.stream.popular.rxjava.RxBus
import com.video.stream.popular.rxjava.RxPinning
import io.reactivex.schedulers.Schedulers

/**
 * Pings the API host. Through RxPinning a failed ping is told on the bus as a ConnectionEvent:
 * PINNING_FAIL for an unverified peer, NO_CONNECTION for other IO failures.
 */
class SSLVerifyUtil(rxBus: RxBus, private val connectionApi: ConnectionApi) {

    private val rxPinning = RxPinning(rxBus)

    fun validateSSL() {
        rxPinning.call { connectionApi.pingExplorer() }
                .subscribeOn(Schedulers.io())
                .subscribe({ it.close() }, { Log.w("SSLVerifyUtil", "ping failed", it) })
    }
}
