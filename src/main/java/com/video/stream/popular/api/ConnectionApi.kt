/*
 * Exposes one ping call, delegating to a ConnectionEndpoint that Retrofit creates once per
 * instance.
 */
package com.video.stream.popular.api

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Retrofit

class ConnectionApi(retrofit: Retrofit) {
    private val endpoint = retrofit.create(ConnectionEndpoint::class.java)

    fun pingExplorer(): Observable<ResponseBody> = endpoint.pingExplorer()
}
