package com.video.stream.popular.injection

import android.app.Application
import com.video.stream.popular.rxjava.RxBus
import com.video.stream.popular.utils.ApplicationLifeCycle

/**
 * Holds the application component, and the presenter component the screens share until
 * releaseViewModelScope drops it.
 */
object Injector {
    lateinit var appComponent: ApplicationComponent
        private set

    // The app-wide bus, for listeners built outside the graph (connectivity)
    lateinit var rxBus: RxBus
        private set

    private var presenterScope: PresenterComponent? = null

    @JvmStatic
    fun getInstance() = this

    fun init(application: Application) {
        appComponent = DaggerApplicationComponent.builder()
                .applicationModule(object : ApplicationModule(application) {
                    override fun provideRxBus(): RxBus = super.provideRxBus().also { rxBus = it }
                })
                .build()
        // A presenter scope made from an earlier application component is stale now
        presenterScope = null
        application.registerActivityLifecycleCallbacks(ApplicationLifeCycle.getInstance())
    }

    val presenterComponent: PresenterComponent
        @JvmName("presenterComponent") get() = getPresenterComponent()

    fun getPresenterComponent(): PresenterComponent =
            presenterScope ?: appComponent.plus(DataManagerModule()).also { presenterScope = it }

    fun releaseViewModelScope() {
        presenterScope = null
    }
}
