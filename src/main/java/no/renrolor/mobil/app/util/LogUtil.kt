/*
 * Logs that a push notification was opened, using the topic and URL when either is present.
 */
package no.renrolor.mobil.app.util

import no.renrolor.mobil.app.logging.MultiLogger

object LogUtil {
    fun logOpenPush(
        topic: String?,
        url: String?,
        multiLogger: MultiLogger
    ) {
        val hasUrl = !url.isNullOrEmpty()
        val hasTopic = !topic.isNullOrEmpty()
        // For example, topic a and URL b log "a;b"; if both are null or empty, no event is logged.
        val logPart = when {
            hasUrl && hasTopic -> "$topic;$url"
            hasTopic -> topic
            hasUrl -> url
            else -> null
        }
        logPart?.let { part ->
            multiLogger.logEvent("Push notifications", "Open push notification", part)
        }
    }
}
