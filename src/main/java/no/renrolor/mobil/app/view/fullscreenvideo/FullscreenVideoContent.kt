package no.renrolor.mobil.app.view.fullscreenvideo

import android.view.SurfaceView
import androidx.compose.runtime.Composable
import no.renrolor.mobil.app.view.screenmodels.NrkPlayback
import no.renrolor.mobil.app.view.screenmodels.PlayerUiState

/**
 * The full-screen player of [FullscreenVideoActivity]. In picture-in-picture only the picture
 * shows; the top end button enters picture-in-picture where the device has it, and close ends
 * the activity.
 */
@Composable
internal fun FullscreenVideoContent(
    activity: FullscreenVideoActivity,
    isPipAvailable: Boolean,
    nrkPlayback: NrkPlayback,
    uiState: PlayerUiState,
    controlsVisible: Boolean,
    isInPipMode: Boolean,
    userSeekTime: Long?,
    isLandscape: Boolean,
    title: String?,
    onSurfaceViewCreated: (SurfaceView?) -> Unit,
    onToggleControls: () -> Unit,
    onTogglePlayPause: () -> Unit,
    onSeekToUserSeekTime: () -> Unit,
    onSeekToLive: () -> Unit,
    orientationButton: @Composable () -> Unit,
) {
    val playerViewModel = activity.playerViewModel
    FullscreenVideoScreen(
        playerUiState = uiState,
        controlsVisible = controlsVisible,
        setVideoSurface = onSurfaceViewCreated,
        toggleControlsVisible = onToggleControls,
        hideControls = isInPipMode,
        isPictureInPictureAvailable = isPipAvailable,
        // A missing ASPECT_RATIO extra reads as 0, which no picture has: 16:9 is used then.
        aspectRatio = nrkPlayback.aspectRatio.takeIf { it > 0f } ?: (16f / 9f),
        isLive = nrkPlayback.isLive,
        userSeekTime = userSeekTime,
        onCloseClick = { activity.finish() },
        onPlayPauseClick = onTogglePlayPause,
        onRewindClick = playerViewModel::rewind,
        onFastForwardClick = playerViewModel::fastForward,
        onPictureInPictureClick = { activity.safeEnterPictureInPictureMode() },
        onSeeking = playerViewModel::onSeeking,
        onSeekFinished = onSeekToUserSeekTime,
        onSeekToLiveClick = onSeekToLive,
        fullscreenContent = orientationButton,
        title = title,
    )
}
