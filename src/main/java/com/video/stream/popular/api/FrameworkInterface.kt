/*
 * Contract providing the API key and the Retrofit instance that endpoints are created from.
 */
package com.video.stream.popular.api

import retrofit2.Retrofit

interface FrameworkInterface {
    fun getKeyApiYoutube(): String
    fun getRetrofitApiInstance(): Retrofit
}
