package com.video.stream.popular.ui.activitis.base

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.content.Intent

import com.video.stream.popular.R
import com.video.stream.popular.extensions.gone
import com.video.stream.popular.presenters.base.BasePresenter
import com.video.stream.popular.ui.activitis.ReCaptchaActivity
import com.video.stream.popular.ui.views.View
import com.video.stream.popular.utils.AnimationUtils
import com.video.stream.popular.utils.ExtractorHelper
import com.video.stream.popular.utils.InfoCache
import com.video.stream.popular.utils.UserAction
import com.video.stream.popular.utils.ViewUtils

import icepick.Icepick
import icepick.State

import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

import org.schabi.newpipe.extractor.exceptions.ReCaptchaException

abstract class BasePlayerActivity<VIEW : View, PRESENTER : BasePresenter<VIEW>, I> : BaseAuthActivity() {
    /**
     * Saved and restored by the Icepick injector; it holds the isLoading value captured at the
     * last pause.
     */
    @State
    @JvmField
    var wasLoading: AtomicBoolean? = AtomicBoolean()
    @State
    @JvmField
    var useAsFrontPage = false
    @JvmField
    var isLoading = AtomicBoolean(false)



    private var presenter: PRESENTER? = null

    // loading Media
    private var loadingProgressBar: ProgressBar? = null
    private var emptyStateView: android.view.View? = null

    // error
    protected var errorPanelRoot: android.view.View? = null
    /**
     * Shown with a 600 ms fade when showError allows a retry, hidden at once otherwise.
     */
    protected var errorButtonRetry:Button? = null
    // TextView contain the message error
    protected var errorTextView: TextView? = null

    /*//////////////////////////////////////////////////////////////////////////
    // Init
    ////////////////////////////////////////////////////////////////////////// */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring before the presenter exists means the @State fields already hold their saved
        // values when the presenter and the initial load run.
        Icepick.restoreInstanceState(this, savedInstanceState)
        savedInstanceState?.let { onRestoreInstanceState(it) }
        presenter = createPresenter()
        presenter?.initView(view)
        doInitialLoadLogic()
    }

    override fun onPauseControl() {
        super.onPauseControl()
        presenter?.onViewPaused()
        // Snapshot so the saved state records whether a load was still running at pause time.
        wasLoading?.set(isLoading.get())
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {}

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Icepick.saveInstanceState(this, outState)
    }

    override fun onDestroyControl() {
        presenter?.onViewDestroyed()
        super.onDestroyControl()
    }

    protected abstract fun createPresenter(): PRESENTER?
    protected abstract val view: VIEW?

    /*//////////////////////////////////////////////////////////////////////////
    // Views
    ////////////////////////////////////////////////////////////////////////// */
    open fun doInitialLoadLogic() {
        startLoading(true)
    }



    /*//////////////////////////////////////////////////////////////////////////
    // Loading
    ////////////////////////////////////////////////////////////////////////// */
    open fun startLoading(forceLoad: Boolean) {
        // The base ignores forceLoad; it shows the progress views and then marks loading as in
        // progress.
        showLoading()
        isLoading.set( true)
    }

    open fun showLoading() {
        // Fades the empty and error views out over 150 ms and the progress bar in over 400 ms.
        if (emptyStateView != null) {
            emptyStateView?.let { AnimationUtils.animateView(it, false, 150) }

        }
        if (loadingProgressBar != null) {
            loadingProgressBar?.let { AnimationUtils.animateView(it, true, 400) }

        }
        if (errorPanelRoot != null) {
            errorPanelRoot?.let { AnimationUtils.animateView(it, false, 150) }
        }

    }

    open fun hideLoading() {
        if (emptyStateView != null) {
            emptyStateView?.let { AnimationUtils.animateView(it, false, 150) }

        }
        if (loadingProgressBar != null) {
            // Duration 0 hides the progress bar at once, while the other two views still fade over
            // 150 ms.
            loadingProgressBar?.let { AnimationUtils.animateView(it, false, 0) }
        }
        if (errorPanelRoot != null) {
            errorPanelRoot?.let { AnimationUtils.animateView(it, false, 150) }

        }
    }

    open fun showError(message: String, showRetryButton: Boolean) {
        // Clears the loading flag and the shared InfoCache before the views switch to the error
        // state.
        isLoading.set( false)
        InfoCache.getInstance().clearCache()
        hideLoading()
        errorTextView?.text = message
        if (showRetryButton) {
            errorButtonRetry?.let { AnimationUtils.animateView(it, true, 600) }

        } else {
            errorButtonRetry?.let { AnimationUtils.animateView(it, false, 0) }

        }
        errorPanelRoot?.let { AnimationUtils.animateView(it, true, 300) }

        errorPanelRoot.gone()
        val coordinatorLayout: CoordinatorLayout? = findViewById<CoordinatorLayout>(R.id.container)
        if (coordinatorLayout != null) {
            val snackbar: Snackbar? = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
            val sbView: android.view.View? = snackbar?.getView()
            val snackbarLayoutParams: ViewGroup.LayoutParams? = snackbar?.getView()?.getLayoutParams()
            val p: CoordinatorLayout.LayoutParams = snackbarLayoutParams as CoordinatorLayout.LayoutParams
            // Lifts the snackbar above the navigation bar by using the bar's height as the bottom
            // margin, e.g. 48 px when a bar is present and 0 otherwise; the cast holds because
            // R.id.container is a CoordinatorLayout.
            p.setMargins(p.leftMargin, p.topMargin, p.rightMargin,if (ViewUtils.isNavigationBarAvailable()) getNaviBarHeight() else 0)
            sbView?.setLayoutParams(p)
            snackbar?.show()

        }
    }

    open fun handleResult(result: I) {
        // The base reaction to a result is only to hide the loading views.
        hideLoading()
    }

    /**
     * Returns true when the error was handled here and false for any other throwable, so the
     * caller can react. Checks run in order: a destroyed view or an interruption is dropped
     * silently, ReCaptcha opens the challenge, IOException shows the network error without retry,
     * and initializer or illegal-state errors show a plain snackbar.
     */
    open fun onError(exception: Throwable): Boolean {
        // The flag is cleared on every path, including unhandled ones.
        isLoading.set( false)
        when{
            isDestroyView() -> {
                return true
            }
            ExtractorHelper.isInterruptedCaused( exception) -> {
                return true
            }
            exception is ReCaptchaException -> {
                onReCaptchaException(exception.url)
                return true
            }
            exception is IOException -> {
                val err: String = getString(R.string.network_error)
                showError(err, false)
                return true
            }
            // Same snackbar placement as showError, but with fixed text and without touching the
            // error panel or InfoCache.
            exception is ExceptionInInitializerError || exception is IllegalStateException -> {
                val coordinatorLayout: CoordinatorLayout? = findViewById<CoordinatorLayout>(R.id.container)
                if (coordinatorLayout != null) {
                    val snackbar: Snackbar? = Snackbar.make(coordinatorLayout, "Error", Snackbar.LENGTH_LONG)
                    val sbView: android.view.View? = snackbar?.getView()
                    val snackbarLayoutParams: ViewGroup.LayoutParams? = snackbar?.getView()?.getLayoutParams()
                    val p: CoordinatorLayout.LayoutParams = snackbarLayoutParams as CoordinatorLayout.LayoutParams
                    p.setMargins(p.leftMargin, p.topMargin, p.rightMargin,if (ViewUtils.isNavigationBarAvailable()) getNaviBarHeight() else 0)
                    sbView?.setLayoutParams(p)
                    snackbar?.show()

                }
                return true

            }
        }
        return false
    }

    /**
     * Starts ReCaptchaActivity for a result, with the challenge URL as an extra, then shows the
     * same message as an error without a retry button.
     */
    fun onReCaptchaException(url: String?) {
        Toast.makeText(this, R.string.recaptcha_request_toast, Toast.LENGTH_LONG).show()
        // Starting ReCaptcha Challenge Activity
        startActivityForResult(Intent(this, ReCaptchaActivity::class.java).putExtra(ReCaptchaActivity.RECAPTCHA_URL, url), ReCaptchaActivity.RECAPTCHA_REQUEST)
        // Show error snackbar
        val err: String = getString(R.string.recaptcha_request_toast)
        showError(err, false)
    }

    fun onUnrecoverableError(exception: List<Throwable>, userAction: UserAction, serviceName: String?, request: String?, errorId: Int) {}

    open fun onUnrecoverableError(exception: Throwable, userAction: UserAction, serviceName: String, request: String, errorId: Int) {
        // Wraps the single throwable in a one-element list and passes it to the list overload.
        onUnrecoverableError(listOf(exception), userAction, serviceName, request, errorId)
    }
}
