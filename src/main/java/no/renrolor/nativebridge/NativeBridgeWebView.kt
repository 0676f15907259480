package no.renrolor.nativebridge

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import timber.log.Timber

/**
 * A WebView with a two-way message bridge to its page.
 *
 * The page posts messages with `window.NativeBridgeAndroid.postMessage(json)`, where json is
 * `{"topic": "<name>", "data": {...}}`. Each topic is handled by the function registered in
 * [Connection.topicHandlers] under its name, which receives the topic's data as a JSON string.
 * Messages to the page are delivered by calling `window.nativeBridge.receive(json)` in the page,
 * with the same `{"topic", "data"}` shape.
 */
open class NativeBridgeWebView : WebView {

    val connection: Connection = Connection()

    constructor(context: Context) : super(context) {
        attachBridge()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        attachBridge()
    }

    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    private fun attachBridge() {
        addJavascriptInterface(connection, JS_INTERFACE_NAME)
    }

    inner class Connection {
        /** Topic handlers by topic name; each gets the topic's data as a JSON string. */
        val topicHandlers: MutableMap<String, (String) -> Unit> = HashMap()

        val objectMapper: ObjectMapper = jacksonObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * Called by the page (on the WebView's JavaScript thread); the message is handled on the
         * main thread.
         */
        @JavascriptInterface
        fun postMessage(message: String) {
            mainHandler.post { receive(message) }
        }

        /** Hands one `{"topic", "data"}` message to the handler of its topic. */
        fun receive(message: String) {
            val node: JsonNode = try {
                objectMapper.readTree(message)
            } catch (e: Exception) {
                Timber.w(e, "Unreadable bridge message")
                return
            }
            val topic = node.path("topic").asText("")
            val data = node.get("data")
            val handler = topicHandlers[topic]
            if (handler == null) {
                sendError(topic, mutableListOf(WebViewConnectionError.NoHandlerForTopic(topic)))
                return
            }
            handler(if (data == null || data.isNull) "{}" else objectMapper.writeValueAsString(data))
        }

        /** Sends data on a topic to the page. */
        fun send(topic: String, data: TopicData.Out) {
            val message = objectMapper.createObjectNode().apply {
                put("topic", topic)
                set<JsonNode>("data", objectMapper.valueToTree(data))
            }
            deliver(objectMapper.writeValueAsString(message))
        }

        /** Reports errors on a topic to the page, all in one [WebViewConnectionErrors]. */
        fun sendError(topic: String, errors: MutableList<WebViewConnectionError>) {
            Timber.w("Bridge errors on topic %s: %s", topic, errors.map { it.type })
            send(topic, WebViewConnectionErrors(errors))
        }

        private fun deliver(json: String) {
            mainHandler.post {
                evaluateJavascript(
                    "window.nativeBridge && window.nativeBridge.receive && window.nativeBridge.receive($json);",
                    null
                )
            }
        }
    }

    companion object {
        const val JS_INTERFACE_NAME = "NativeBridgeAndroid"
    }
}
