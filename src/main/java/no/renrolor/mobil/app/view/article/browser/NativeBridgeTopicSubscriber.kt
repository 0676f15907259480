package no.renrolor.mobil.app.view.article.browser

import android.app.Activity

/**
 * Receives the login topics that the page sends over the native bridge of [NrkWebView].
 */
interface NativeBridgeTopicSubscriber {
    fun onDestroyLoginSessionCalled()

    fun onPresentLoginCalled(context: String?, activity: Activity)

    fun onLoginInitialized(isLoggedIn: Boolean)
}
