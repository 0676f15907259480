/*
 * Renders VideoNotificationScreen with fixed sample data, so its layout can be checked without a
 * real player or view model. The data is a successful result built from pdVideo and a paused
 * player state, and every callback does nothing.
 */
package no.renrolor.mobil.app.view.notification

import androidx.compose.runtime.Composable
import kotlin.time.Duration.Companion.seconds
import no.renrolor.mobil.app.view.screenmodels.PlayerUiState
import no.renrolor.mobil.app.view.util.pdVideo
import no.renrolor.mobil.app.view.viewmodel.VideoNotificationResult

@Composable
fun VideoNotificationPreview() {
    // Times are given in milliseconds, so 2 seconds becomes 2000 and 15 seconds becomes 15000.
    // Together with 50 percent buffered, isBuffering true and isPlaying false, this shows a
    // paused, half-buffered video.
    VideoNotificationScreen(
        title = "Dataangrep kostet 200 millioner \u00e5 rydde opp: \u2013 Det var fullt kaos",
        videoNotificationResult = VideoNotificationResult.Success(pdVideo),
        playerUiState = PlayerUiState(
            currentPosition = 2.seconds.inWholeMilliseconds,
            duration = 15.seconds.inWholeMilliseconds,
            bufferedPercentage = 50,
            isBuffering = true,
            isPlaying = false,
        ),
        visible = true,
        setVideoSurface = {},
        playVideo = {},
        toggleControlsVisible = {},
        userSeekTime = null,
        onCloseClick = {},
        onPlayPauseClick = {},
        onRewindClick = {},
        onFastForwardClick = {},
        onSeeking = {},
        onSeekFinished = {},
        onSeekToLiveClick = {},
        onReadMoreClick = { _, _ -> },
        onShareClick = { _, _ -> },
        onFullscreenClick = {},
        subtitle = null,
        programId = null,
    )
}
