package no.renrolor.mobil.app.constants

object ControlsConstants {

    const val LIVE_TIMEFRAME = 60000 // Considered to be live if within this timeframe

    // Alpha for the controls overlay
    const val CONTROLS_OVERLAY_ALPHA = 0.35f

    /**
     * Milliseconds as an Int, not a Long.
     */
    const val CONTROLS_FADE_IN_OUT_DURATION_MS = 350
}
