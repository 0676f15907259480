/*
 * A WebView subclass that sets up its settings when built and registers three native-bridge topic
 * handlers on the inherited connection. Each handler parses the incoming JSON with the
 * connection's objectMapper and passes the result to every subscriber in the list at that moment.
 * If a payload fails to map, the handler answers with sendError naming its topic. Both loadUrl
 * overloads rewrite the URL before loading it. A header=off parameter and a set of tracking
 * parameters are each appended only when the UrlUtil host checks match.
 */
package no.renrolor.mobil.app.view.article.browser

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebSettings
import com.fasterxml.jackson.databind.JsonMappingException
import no.renrolor.mobil.app.model.nativebridge.Conf
import no.renrolor.mobil.app.model.nativebridge.ContextConf
import no.renrolor.mobil.app.model.nativebridge.LoginConf
import no.renrolor.mobil.app.util.UrlUtil
import no.renrolor.mobil.app.view.util.findActivity
import no.renrolor.nativebridge.NativeBridgeWebView
import no.renrolor.nativebridge.WebViewConnectionError
import timber.log.Timber

class NrkWebView : NativeBridgeWebView {

    private val nativeBridgeTopicSubscribers = ArrayList<NativeBridgeTopicSubscriber>()
    private val activity: Activity

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // The constructor throws if the context does not resolve to an Activity. This activity is
        // later handed to presentLogin subscribers.
        activity = context.findActivity()!!

        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = true

        settings.allowFileAccess = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.javaScriptEnabled = true
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true

        // Enable zooming
        settings.builtInZoomControls = true

        // Follows the system font scale, truncated to an int, so a fontScale of 1.3 gives a
        // textZoom of 130.
        settings.textZoom = (resources.configuration.fontScale * 100).toInt()

        // Register topic handlers
        with(connection) {
            // The payload is parsed only to reject a malformed one; subscribers are called with no
            // arguments. Only JsonMappingException is caught, so other Jackson parse exceptions
            // propagate out of the handler.
            topicHandlers["destroyLoginSession"] = {
                try {
                    val parsedIn: Conf.In = objectMapper.readValue(it, Conf.In::class.java)
                    Timber.i("destroyLoginSession called from NativeBridgeConnection")
                    nativeBridgeTopicSubscribers.forEach { it.onDestroyLoginSessionCalled() }
                } catch (e: JsonMappingException) {
                    sendError(
                        "destroyLoginSession",
                        mutableListOf<WebViewConnectionError>(
                            WebViewConnectionError.InvalidDataForTopicHandler("destroyLoginSession")
                        )
                    )
                }
            }

            topicHandlers["presentLogin"] = {
                try {
                    // Each subscriber gets the parsed context value together with the host
                    // activity captured in the constructor.
                    val parsedIn: ContextConf.In = objectMapper.readValue(it, ContextConf.In::class.java)
                    Timber.i("presentLogin called from NativeBridgeConnection")
                    nativeBridgeTopicSubscribers.forEach { subscriber ->
                        subscriber.onPresentLoginCalled(parsedIn.context, activity)
                    }
                } catch (e: JsonMappingException) {
                    sendError(
                        "presentLogin",
                        mutableListOf<WebViewConnectionError>(
                            WebViewConnectionError.InvalidDataForTopicHandler("presentLogin")
                        )
                    )
                }
            }

            topicHandlers["loginInitialized"] = {
                try {
                    // Subscribers get only the loggedIn flag from the parsed payload.
                    val parsedIn: LoginConf.In = objectMapper.readValue(it, LoginConf.In::class.java)
                    nativeBridgeTopicSubscribers.forEach { subscriber ->
                        subscriber.onLoginInitialized(parsedIn.loggedIn)
                    }
                } catch (e: JsonMappingException) {
                    sendError(
                        "loginInitialized",
                        mutableListOf<WebViewConnectionError>(
                            WebViewConnectionError.InvalidDataForTopicHandler("loginInitialized")
                        )
                    )
                }
            }
        }
    }

    fun addNativeBridgeTopicSubscriber(subscriber: NativeBridgeTopicSubscriber) {
        // Duplicates are not checked, so a subscriber added twice is notified twice until it has
        // been removed twice.
        nativeBridgeTopicSubscribers.add(subscriber)
    }

    fun removeNativeBridgeTopicSubscriber(subscriber: NativeBridgeTopicSubscriber) {
        nativeBridgeTopicSubscribers.remove(subscriber)
    }

    /**
     * The header step runs first and the tracking step runs on its result. For a non-TV URL that
     * passes isNrkNoUrl, both sets of parameters are appended.
     */
    override fun loadUrl(url: String, headers: Map<String, String>) {
        // Load with header=off and tracking params where applicable
        val updatedUrl = conditionallyAppendTrackingQueryParams(conditionallyAppendHeaderOffParam(url))
            .also { Timber.i("Loading URL: %s", it) }
        super.loadUrl(updatedUrl, headers)
    }

    override fun loadUrl(url: String) {
        // Load with header=off and tracking params where applicable
        val updatedUrl = conditionallyAppendTrackingQueryParams(conditionallyAppendHeaderOffParam(url))
            .also { Timber.i("Loading URL: %s", it) }
        super.loadUrl(updatedUrl)
    }

    /**
     * A URL gets header=off if any of the three host checks matches and isTvUrl does not. A URL
     * that passes isP3Url but not isNrkNoUrl gets header=off but no tracking parameters.
     */
    private fun conditionallyAppendHeaderOffParam(urlToLoad: String): String {
        val uri = Uri.parse(urlToLoad)
        return if ((UrlUtil.isNrkNoUrl(urlToLoad) || UrlUtil.isNrkBetaUrl(urlToLoad) || UrlUtil.isP3Url(urlToLoad)) &&
            !UrlUtil.isTvUrl(urlToLoad)
        ) {
            uri.appendQueryParameters("header" to "off")
        } else {
            uri
        }.toString()
    }

    private fun conditionallyAppendTrackingQueryParams(urlToLoad: String): String {
        val uri = Uri.parse(urlToLoad)
        // Tracking parameters are added only for URLs that pass isNrkNoUrl and not isTvUrl. The
        // beta and P3 checks are not consulted here.
        return if (UrlUtil.isNrkNoUrl(urlToLoad) && !UrlUtil.isTvUrl(urlToLoad)) {
            uri.appendQueryParameters(
                "viewContext" to "no.renrolor.mobil.app",
                "appVersion" to "5.4.2",
                "bridgeVersion" to "1.0.1"
            )
        } else {
            uri
        }.toString()
    }

    /**
     * Defined on a nullable Uri, but a null receiver leaves the builder null and fails at the !!
     * on build. appendQueryParameter adds a parameter without replacing an existing one of the
     * same name, so a URL that already has header=off ends up with it twice.
     */
    @SuppressLint("CheckResult")
    private fun Uri?.appendQueryParameters(vararg queryParameterPairs: Pair<String, String>): Uri {
        val uriBuilder = this?.buildUpon()

        queryParameterPairs.forEach { (key, value) ->
            uriBuilder?.appendQueryParameter(key, value)
        }

        return uriBuilder!!.build()
    }
}
