package no.renrolor.mobil.app.logging

import no.renrolor.mobil.app.model.Story

/**
 * This logger is a gateway to Snowplow and TNS.
 */
interface MultiLogger {
    /**
     * Notifies startup
     */
    suspend fun startUp()

    /**
     * Notifies shutdown
     */
    suspend fun shutDown()

    /**
     * Tracking structured events based on category and action
     */
    fun logEvent(category: String, action: String)

    /**
     * Tracking structured events based on category and action and label
     */
    fun logEvent(category: String, action: String, label: String)

    /**
     * Tracking screen views based on screen name
     */
    fun logView(screenName: String)

    /**
     * DeepLinkReceived event
     */
    fun logDeeplink(url: String, referrer: String?)

    /**
     * Log push notification click
     */
    fun logPushNotification(story: Story, type: String)
}
