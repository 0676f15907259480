package no.renrolor.mobil.app.view.screenmodels

/**
 * The player's state as the controls show it. Times are in milliseconds; bufferedPercentage runs
 * from 0 to 100.
 */
data class PlayerUiState(
    val isPlaying: Boolean = false,
    val isBuffering: Boolean = false,
    val duration: Long = 0L,
    val bufferedPercentage: Int = 0,
    val currentPosition: Long = 0L,
) {
    companion object {
        /** A paused player one minute into a five-minute program, for previews. */
        val Preview = PlayerUiState(
            isPlaying = false,
            isBuffering = false,
            duration = 300_000L,
            bufferedPercentage = 50,
            currentPosition = 60_000L,
        )
    }
}
