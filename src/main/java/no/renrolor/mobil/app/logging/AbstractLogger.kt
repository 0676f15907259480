/*
 * Base for typed event loggers. doLog first writes the event's logMessage to Timber debug output,
 * then hands the event to the subclass's log implementation.
 */
package no.renrolor.mobil.app.logging

import no.renrolor.mobil.app.logging.model.Event
import timber.log.Timber

abstract class AbstractLogger<T : Event> {
    fun doLog(event: T) {
        debugLog("""
            LogTo: Log
            ${event.logMessage}
            """.trimIndent())
        log(event)
    }

    protected abstract fun log(event: T)

    private fun debugLog(logMessage: String) {
        Timber.d(logMessage)
    }
}
