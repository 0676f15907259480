package no.renrolor.mobil.app.view.screenmodels

/**
 * What to play: a program's media stream with its title, length (ms) and picture shape.
 * springStream names the stream for the audience counter.
 */
data class NrkPlayback(
    val title: String?,
    val programId: String,
    val mediaUrl: String,
    val duration: Long,
    val aspectRatio: Float,
    val isLive: Boolean,
    val springStream: String?,
)

/**
 * The player's state as the video views show it; positions and duration in milliseconds,
 * bufferedPercentage from 0 to 100.
 */
data class PlayerUiState(
    val isPlaying: Boolean = false,
    val isBuffering: Boolean = false,
    val duration: Long = 0L,
    val currentPosition: Long = 0L,
    val bufferedPercentage: Int = 0,
) {
    companion object {
        /** A paused player a third of the way into a two-minute video, for previews. */
        val Preview = PlayerUiState(
            isPlaying = false,
            isBuffering = false,
            duration = 120_000L,
            currentPosition = 40_000L,
            bufferedPercentage = 60,
        )
    }
}
