/*
 * Callbacks for the subscriptions screen. They deliver a token result as JSON and its completion,
 * two recoverable Google errors and a general one, and then each page of subscriptions and the end
 * of its request.
 */
package com.video.stream.popular.ui.views

import com.google.android.gms.auth.UserRecoverableAuthException
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException
import com.video.stream.popular.models.video.VideoListResponse

interface SubscriptionsView : View {
    fun onTokenSuccess(accountJson: String)
    fun onTokenComplete()
    fun onErrorGooglePlayServicesAvailabilityIOException(e: GooglePlayServicesAvailabilityIOException)
    fun onErrorUserRecoverableAuthException(e: UserRecoverableAuthException)
    fun onError(e: Throwable)
    fun onSubscriptionSuccess(data: VideoListResponse)
    fun onSubscriptionComplete()
}
