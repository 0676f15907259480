/*
 * Names the HLS media type and the live and on-demand streaming-mode strings.
 */
package no.renrolor.mobil.app.constants

object StreamingModeConstants {

    // Media types
    const val HLS = "HLS"

    // Streaming modes
    const val STREAMING_MODE_LIVE = "live"
    const val STREAMING_MODE_ON_DEMAND = "onDemand"
}
