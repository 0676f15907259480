package no.renrolor.mobil.app.view.notification

import androidx.compose.runtime.Composable
import kotlin.time.Duration.Companion.seconds
import no.renrolor.mobil.app.view.screenmodels.PlayerUiState
import no.renrolor.mobil.app.view.util.pdVideo
import no.renrolor.mobil.app.view.viewmodel.VideoNotificationResult

@Composable
fun VideoNotificationPreview() {
    VideoNotificationScreen(
        title = "Dataangrep kostet 200 millioner \u00e5 rydde opp: \u2013 Det var fullt kaos",
        videoResult = VideoNotificationResult.Success(pdVideo),
        state = PlayerUiState(
            positionMs = 2.seconds.inWholeMilliseconds,
            bufferedPositionMs = 15.seconds.inWholeMilliseconds,
            totalBufferedDurationMs = 50,
            isBuffering = true,
            isPlaying = false,
            isMuted = false,
        ),
        isActive = true,
        registerHolder = {},
        requestPlay = {},
        onBackClick = {},
        onPauseClick = {},
        onPlayClick = {},
        onMuteClick = {},
        onVideoSizeCalculated = {},
        onCloseClick = {},
        onProgressChanged = {},
        onAudioData = { _, _ -> },
        onLiveSeekToOnAir = {},
        reportAudioFocus = { _, _ -> },
        startDownload = {},
    )
}
