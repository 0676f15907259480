/*
 * Chooses which Tracker hit GoogleAnalyticsLogger.log builds for a GaEvent.
 */
package no.renrolor.mobil.app.logging.model

enum class GaEventType {
    EVENT, EVENT_NO_VALUE, VIEW
}
