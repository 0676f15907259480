/*
 * Wraps a list of WebView connection errors as outbound topic data.
 */
package no.renrolor.nativebridge

data class WebViewConnectionErrors(
    val errors: List<WebViewConnectionError>
) : TopicData.Out
