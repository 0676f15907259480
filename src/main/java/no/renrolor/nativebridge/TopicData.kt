package no.renrolor.nativebridge

/**
 * The payload of one bridge topic: In is what the page sends to the app, Out what the app sends
 * back to the page.
 */
interface TopicData {
    interface In : TopicData
    interface Out : TopicData
}
