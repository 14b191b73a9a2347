package com.video.stream.popular.ui.activitis

import android.app.Activity
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows the challenge page the extractor was sent to. Once the page leads on to another address
 * the challenge is taken as solved and the caller is told OK, so it can retry its load.
 */
class ReCaptchaActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra(RECAPTCHA_URL)!!
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, finishedUrl: String) {
                if (finishedUrl != url) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
        setContentView(webView)
        webView.loadUrl(url)
    }

    companion object {
        const val RECAPTCHA_REQUEST = 10
        const val RECAPTCHA_URL = "recaptcha_url"
    }
}
