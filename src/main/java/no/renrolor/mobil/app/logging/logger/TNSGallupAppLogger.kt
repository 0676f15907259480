/*
 * Sends startup and shutdown markers to the SpringMobile logger as a one-entry map keyed "ac",
 * committing it on the IO dispatcher so the calling thread is not blocked.
 */
package no.renrolor.mobil.app.logging.logger

import de.ixravan.mobile.SpringMobile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TNSGallupAppLogger constructor(private val springMobileLogger: SpringMobile) {

    suspend fun logStartup() {
        log("spring.STARTED")
    }

    suspend fun logShutdown() {
        log("spring.CLOSED")
    }

    private suspend fun log(action: String) {
        val map = mapOf("ac" to action)
        withContext(Dispatchers.IO) {
            springMobileLogger.commit(map)
        }
    }
}
