/*
 * Binds a presenter to this fragment's lifecycle: onCreate builds the presenter and passes it the
 * view, and pause and destroy reach the presenter before the base fragment's own handling runs.
 */
package com.video.stream.popular.ui.fragments.base

import android.os.Bundle

import com.video.stream.popular.presenters.base.BasePresenter
import com.video.stream.popular.ui.views.View
import com.video.stream.popular.utils.StateSaver

abstract class BaseFragmentMVP<VIEW : View, PRESENTER : BasePresenter<VIEW>> : BaseFragment() {

    private var presenter: PRESENTER? = null
    protected var savedState: StateSaver.SavedState? = null

    protected abstract fun getMvpView(): VIEW?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
        // getMvpView is called from inside onCreate, and the view it returns may be null.
        presenter?.initView(getMvpView())
    }

    override fun onPauseControl() {
        presenter?.onViewPaused()
        super.onPauseControl()
    }

    override fun onDestroy() {
        presenter?.onViewDestroyed()
        super.onDestroy()
    }

    protected abstract fun createPresenter(): PRESENTER

}
