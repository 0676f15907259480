package no.renrolor.mobil.app.logging

import de.ixravan.mobile.StreamAdapter

/**
 * Interface for logging and tracking of streams.
 */
interface ITNSGallupStreamLogger {

    /**
     * Starts logging the given [streamAdapter]
     */
    fun startLogStreamAdapter(
        streamAdapter: StreamAdapter,
        springStreamStream: String?,
        programId: String,
        duration: Long
    )

    /**
     * Stops logging the current stream
     */
    fun stopLogStreamAdapter()
}
