/*
 * Presents the signed-in account's token and subscribed channels to a SubscriptionsView.
 * makeRequestToken builds a JSON string of the account name, OAuth token and scope, and passes it
 * to onTokenSuccess. getListSubscription asks VideoDataManager for one page of subscribed
 * channels. Both methods start by clearing the shared compositeDisposable, so calling either one
 * disposes any subscription still held there, including one started by the other method.
 */
package com.video.stream.popular.presenters

import android.content.Context

import com.google.android.gms.auth.UserRecoverableAuthException
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException
import com.google.api.client.http.HttpTransport
import com.google.api.client.json.JsonFactory
import com.google.gson.Gson
import com.video.stream.popular.VideoDataManager
import com.video.stream.popular.models.AccountYoutube
import com.video.stream.popular.presenters.base.BasePresenter
import com.video.stream.popular.rxjava.RxUtil
import com.video.stream.popular.ui.views.SubscriptionsView

import io.reactivex.Observable

class SubscriptionsPresenter(private val transport: HttpTransport, private val jsonFactory: JsonFactory, private val context: Context, private val videoDataManager: VideoDataManager) : BasePresenter<SubscriptionsView>() {
    fun makeRequestToken(credential: GoogleAccountCredential) {
        compositeDisposable.clear()
        // defer postpones getUser, and so the credential.token fetch, until subscription time. An
        // exception from that fetch then reaches the error lambda instead of being thrown out of
        // makeRequestToken.
        Observable.defer { getUser(credential) }
                .compose(RxUtil.addObservableToCompositeDisposable(this))
                .compose(RxUtil.applySchedulersToObservable())
                .subscribe({ s ->
                    view?.onTokenSuccess(s)
                }, { e ->
                    when {
                        e is GooglePlayServicesAvailabilityIOException // if When user has google play error
                        -> view?.onErrorGooglePlayServicesAvailabilityIOException(e)
                        e is UserRecoverableAuthException // if When user have not login  =>  ask user login
                        -> view?.onErrorUserRecoverableAuthException(e)
                        else // Else  => show error
                        -> view?.onError(e)
                    }
                    // Runs after the view has been told, for every error branch.
                    e.printStackTrace()
                }, {
                    // Observable.just emits one value, so this follows directly after
                    // onTokenSuccess.
                    view?.onTokenComplete()
                })

    }

    /**
     * If the scope, selected account or account name is null, info stays null and Gson serialises
     * it as the string "null" rather than failing.
     */
    private fun getUser(credential: GoogleAccountCredential): Observable<String> {
        val gson = Gson()
        var info: AccountYoutube? = null
        credential.scope?.let { scope ->
            credential.selectedAccount?.let { user ->
                user.name?.let { name ->
                    info = AccountYoutube(name, credential.token, scope)
                }
            }
        }
        return Observable.just(gson.toJson(info))
    }

    fun getListSubscription(nextPageToken: String, accessToken: String) {
        compositeDisposable.clear()
        // Pages are 25 items long. If the data manager returns null, nothing subscribes and the
        // view gets no callback. No scheduler transformer is applied here, so callbacks run on
        // whatever thread the returned observable emits on.
        videoDataManager.getListSubscriptionChannel(25, nextPageToken, accessToken)?.compose(RxUtil.addObservableToCompositeDisposable(this))
                ?.subscribe({ data ->
                    view?.onSubscriptionSuccess(data)
                }, {
                    view?.onError(it)
                }, {
                    view?.onSubscriptionComplete()
                })
    }


}
