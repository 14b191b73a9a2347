/*
 * Base activity that pairs a presenter with its view and, on each creation, copies Firebase Remote
 * Config flags into preferences. onCreate sets up Remote Config with its XML defaults and starts a
 * fetch before the superclass runs, then creates the presenter and hands it the subclass's view.
 * The fetch callback writes the "ads", "play" and "version" values into PrefsUtils for other code
 * to read. Pause and destroy are passed on to the presenter: on pause after the superclass, on
 * destroy before it.
 */
package com.video.stream.popular.ui.activitis.base

import android.os.Bundle
import android.util.Log

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.video.stream.popular.R
import com.video.stream.popular.presenters.base.BasePresenter
import com.video.stream.popular.ui.views.View
import com.video.stream.popular.utils.PrefsUtils

abstract class BaseMvpActivity<VIEW : View, PRESENTER : BasePresenter<VIEW>> : BaseAuthActivity() {
    var mFirebaseRemoteConfig:FirebaseRemoteConfig?=null
        private set
    private var presenter: PRESENTER? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        mFirebaseRemoteConfig =  FirebaseRemoteConfig.getInstance();
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setDeveloperModeEnabled(false)
            .build()
        mFirebaseRemoteConfig?.setConfigSettings(configSettings);
        // default values resource
        mFirebaseRemoteConfig?.setDefaults(R.xml.remote_config_defaults);
        fetchSettingAds();
        super.onCreate(savedInstanceState);
        // The presenter is built only after super.onCreate, so it is still null while the
        // superclass's own onCreate runs.
        presenter = createPresenter()
        presenter?.initView(view)
    }

    override fun onPauseControl() {
        super.onPauseControl()
        presenter?.onViewPaused()
    }

    override fun onDestroyControl() {
        presenter?.onViewDestroyed()
        super.onDestroyControl()
    }

    protected abstract fun createPresenter(): PRESENTER?
    protected abstract val view: VIEW?

    fun fetchSettingAds(){
        // Zero expiration asks Remote Config not to answer from its cache, so each call goes to
        // the server, subject to the library's throttling.
        val cacheExpiration = 0L
        val task = mFirebaseRemoteConfig?.fetch(cacheExpiration)
        task?.addOnCompleteListener(this,object : OnCompleteListener<Void> {
            override fun onComplete(task: Task<Void>) {
                // Fetched values take effect only on success; on failure the getters below return
                // previously activated values or the XML defaults.
                if (task.isSuccessful){
                    mFirebaseRemoteConfig?.activateFetched();
                }
                Log.d("dsd","onComplete: "+ mFirebaseRemoteConfig?.getBoolean("ads"))
                val showAds = mFirebaseRemoteConfig?.getBoolean("ads")
                if (showAds!!){
                    PrefsUtils.setShowAds(this@BaseMvpActivity,true)
                }else{
                    PrefsUtils.setShowAds(this@BaseMvpActivity,false)
                }
                val showPlay = mFirebaseRemoteConfig?.getBoolean("play")
                PrefsUtils.setShowPlay(this@BaseMvpActivity, showPlay!!)
                val version = mFirebaseRemoteConfig?.getLong("version")
                PrefsUtils.setVersion(this@BaseMvpActivity,version!!)
            }
        })
        ?.addOnFailureListener(this, object : OnFailureListener {
            override fun onFailure(e: Exception) {
                Log.d("SSS","onFailure: "+ e.message)
            }
        })
    }
}
