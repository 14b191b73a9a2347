/*
 * Shows watch-later entries stored in Realm and deletes them by id. getDataFromRealm keeps
 * observing the query, so the view is refreshed on every change. onDeleteItemFromRealm reports
 * through a CallBack instead of the view. Both methods clear the shared compositeDisposable, so a
 * delete disposes any list subscription held there.
 */
package com.video.stream.popular.presenters.base

import com.video.stream.popular.database.WatchLaterModel
import com.video.stream.popular.rxjava.RxUtil
import com.video.stream.popular.ui.views.WatchLaterView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm
import io.realm.Sort

class WatchLaterPresenter(private val realm: Realm) : BasePresenter<WatchLaterView>() {

    /**
     * The async query is sorted by timeLong, highest first. The changeset observable emits on the
     * initial load and again after each change.
     */
    fun getDataFromRealm() {
        compositeDisposable.clear()
        (realm.where(WatchLaterModel::class.java)?.findAllAsync()?.sort("timeLong", Sort.DESCENDING))
                ?.asChangesetObservable()
                ?.compose(RxUtil.addObservableToCompositeDisposable(this))
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ result ->
                    view?.onUpdateView(result?.collection?.toMutableList())
                    // Called after every emission, not only once.
                    view?.onComplete()
                }, {
                    it.printStackTrace()
                    view?.onError()
                }, {
                    view?.onComplete()
                })
    }

    fun onDeleteItemFromRealm(id: String, callBack: CallBack) {
        compositeDisposable.clear()
        realm.where(WatchLaterModel::class.java)
                ?.equalTo("id", id)
                ?.findAll()?.asChangesetObservable()
                ?.filter { it.collection != null }
                // Only the first result is deleted: the commit below changes these results again.
                ?.take(1)
                ?.compose(RxUtil.addObservableToCompositeDisposable(this))
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ result ->
                    realm.beginTransaction()
                    // Realm writes must sit inside a transaction. If nothing matched the id, the
                    // deletion does nothing and onSuccess still runs.
                    result.collection.deleteAllFromRealm()
                    realm.commitTransaction()
                    callBack.onSuccess()
                }, {
                    it.printStackTrace()
                    // An exception thrown inside the success lambda also lands here.
                    callBack.onError()
                })

    }

    /**
     * Receives the delete outcome on the main thread.
     */
    interface CallBack {
        fun onSuccess()
        fun onError()
    }
}
