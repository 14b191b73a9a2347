/*
 * Declares one GET to the i18nLanguages path, returning the raw response body unparsed.
 */
package com.video.stream.popular.api

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET

interface ConnectionEndpoint {
    @GET("/youtube/v3/i18nLanguages")
    fun pingExplorer(): Observable<ResponseBody>
}
