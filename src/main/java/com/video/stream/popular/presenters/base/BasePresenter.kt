/*
 * Base for presenters. It holds an optional view set through initView, plus one
 * CompositeDisposable that subclasses clear before each new request and that onViewDestroyed
 * clears.
 */
package com.video.stream.popular.presenters.base

import com.video.stream.popular.injection.Injector
import com.video.stream.popular.ui.views.View

import io.reactivex.disposables.CompositeDisposable

abstract class BasePresenter<VIEW : View> protected constructor() {
    var view: VIEW? = null
        private set
    val compositeDisposable: CompositeDisposable

    init {
        compositeDisposable = CompositeDisposable()
    }

    open fun initView(view: VIEW?) {
        this.view = view
    }

    open fun onViewPaused() {}

    open fun onViewDestroyed() {
        compositeDisposable.clear()
        // Called only after the subscriptions are cleared.
        Injector.getInstance().releaseViewModelScope()
    }
}
