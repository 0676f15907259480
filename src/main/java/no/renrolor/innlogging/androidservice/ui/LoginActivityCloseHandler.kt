package no.renrolor.innlogging.androidservice.ui

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import no.renrolor.innlogging.core.util.LoginUriHelper
import no.renrolor.innlogging.library.model.NrkConfig

/**
 * Handles closing of the LoginActivity.
 */
class LoginActivityCloseHandler {
    /**
     * Never reset, so each handler instance closes at most once.
     */
    private var isClosing = false

    fun closeActivity(
            webView: WebView,
            activity: AppCompatActivity,
            config: NrkConfig,
            callbackPath: String?,
            abortUrl: String?
    ) {
        if (isClosing) {
            // Avoid concurrent request - ignore repeated requests
            return
        }
        isClosing = true
        // When an abort URL is given it is only loaded. The activity is not finished on this path.
        if (abortUrl.isNullOrEmpty()) {
            closeWithFinishLoggingUrl(config, webView, activity, callbackPath)
        } else {
            webView.loadUrl(abortUrl)
        }
    }

    /**
     * We first close the LoginActivity by loading closeUrl into the webView until page is fully loaded,
     * then finish the loginActivity.
     * In case it takes too long to load the page, we finish the activity after some delay.
     */
    private fun closeWithFinishLoggingUrl(
            config: NrkConfig,
            webView: WebView,
            activity: AppCompatActivity,
            callbackPath: String?
    ) {
        val closeUrl = LoginUriHelper.getDefaultCloseUrl(config)
        webView.loadUrl(closeUrl)

        // Fallback: finish after 800 ms even if the close page never finishes loading.
        val maxCloseDelay = activity.lifecycleScope.launch {
            delay(800L)
            finishWithCallbackPath(activity, config, callbackPath)
        }

        // Replaces any WebViewClient set earlier. Only the close URL's load triggers finishing;
        // other pages are ignored.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                if (url == closeUrl && maxCloseDelay.isActive) {
                    // Stops the fallback so the callback is not also launched when the timer
                    // fires.
                    maxCloseDelay.cancel()
                    finishWithCallbackPath(activity, config, callbackPath)
                }
            }
        }
    }

    /**
     * Opens the abort callback uri built from the configured callback uri and [callbackPath],
     * then finishes the activity.
     */
    private fun finishWithCallbackPath(activity: Activity, config: NrkConfig, callbackPath: String?) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, LoginUriHelper.abortCallbackUri(config.callbackUri, callbackPath)))
        activity.finish()
    }
}
