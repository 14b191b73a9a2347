/*
 * Icepick injector that writes BasePlayerActivity's wasLoading and useAsFrontPage into the state
 * bundle and reads them back, using keys built from the class-name prefix given to the helper.
 */
package com.video.stream.popular.ui.activitis.base

import android.os.Bundle

import icepick.Bundler
import icepick.Injector

import java.util.concurrent.atomic.AtomicBoolean

// Looked up by Icepick through its class name
class `BasePlayerActivity$$Icepick`<T : BasePlayerActivity<*, *, *>> : Injector.Object<T>() {
    companion object {
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val H = Injector.Helper("com.video.stream.popular.ui.activitis.base.BasePlayerActivity\$\$Icepick.", BUNDLERS)
    }

    override fun restore(target: T, state: Bundle?) {
        // A null bundle means a fresh start, so the fields keep their initial values and the
        // superclass restore is skipped.
        if (state == null)
        {
            return
        }
        target.wasLoading = H.getSerializable(state, "wasLoading") as AtomicBoolean?
        target.useAsFrontPage = H.getBoolean(state, "useAsFrontPage")
        super.restore(target, state)
    }

    override fun save(target: T, state: Bundle?) {
        super.save(target, state)
        H.putSerializable(state, "wasLoading", target.wasLoading)
        H.putBoolean(state, "useAsFrontPage", target.useAsFrontPage)
    }
}
