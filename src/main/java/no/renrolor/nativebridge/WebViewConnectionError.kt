package no.renrolor.nativebridge

/**
 * An error the app reports back to the page on a topic; sent inside [WebViewConnectionErrors].
 */
sealed class WebViewConnectionError(val type: String, val topic: String) {
    /** The page sent data that the topic's handler could not read. */
    class InvalidDataForTopicHandler(topic: String) :
        WebViewConnectionError("invalidDataForTopicHandler", topic)

    /** The page sent a topic that no handler is registered for. */
    class NoHandlerForTopic(topic: String) :
        WebViewConnectionError("noHandlerForTopic", topic)
}
