/*
 * Routes the app's logging calls to two back ends: startup and shutdown go to the
 * TNSGallupAppLogger, while events, screen views, deep links and push clicks go to the
 * SnowplowLogger. It only forwards arguments and holds no state of its own.
 */
package no.renrolor.mobil.app.logging.logger

import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.model.Story

class MultiLoggerImpl(
    private val tnsGallupLogger: TNSGallupAppLogger,
    private val snowplowLogger: SnowplowLogger
) : MultiLogger {

    override suspend fun startUp() {
        tnsGallupLogger.logStartup()
    }

    override suspend fun shutDown() {
        tnsGallupLogger.logShutdown()
    }

    /**
     * The two-argument form passes no label, so the Structured event keeps its default null label
     * and gets no value.
     */
    override fun logEvent(category: String, action: String) {
        snowplowLogger.logStructuredEvent(category, action)
    }

    override fun logEvent(category: String, action: String, label: String) {
        snowplowLogger.logStructuredEvent(category, action, label)
    }

    override fun logView(screenName: String) {
        snowplowLogger.logScreenView(screenName)
    }

    override fun logDeeplink(deepLinkUrl: String, referrer: String?) {
        snowplowLogger.logDeeplink(deepLinkUrl, referrer)
    }

    override fun logPushNotification(pushStory: Story, kind: String) {
        snowplowLogger.logPushNotification(pushStory, kind)
    }
}
