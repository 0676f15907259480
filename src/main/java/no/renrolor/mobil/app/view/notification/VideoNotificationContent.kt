/*
 * Hands the video push screen its data and turns each of its callbacks into a call on the activity
 * or on its playerViewModel. Close finishes the activity, and share sends the title with the
 * push's url through NavigationUtil. The program id is read only when the result is Success and is
 * null for any other result. Fullscreen passes on the position and play state from the
 * playerUiState given to this composition.
 */
package no.renrolor.mobil.app.view.notification

import androidx.compose.runtime.Composable
import no.renrolor.mobil.app.view.screenmodels.PlayerUiState
import no.renrolor.mobil.app.view.util.NavigationUtil
import no.renrolor.mobil.app.view.viewmodel.VideoNotificationResult

/**
 * The video push screen of [VideoNotificationActivity]: the program plays in the activity's
 * PlayerViewModel; "read more" opens the push's article and fullscreen hands the video, at its
 * position, over to full-screen playback, both through MainActivity.
 */
@Composable
internal fun VideoNotificationContent(
    message: String?,
    activity: VideoNotificationActivity,
    playerUiState: PlayerUiState,
    category: String?,
    url: String?,
    videoNotificationResult: VideoNotificationResult,
    controlsVisible: Boolean,
    userSeekTime: Long?,
) {
    // Read on each composition. The method references below are bound to this instance when they
    // are evaluated, so every control reaches the same view model.
    val playerViewModel = activity.playerViewModel
    // Read more ignores both arguments from the screen and always uses the push's url and
    // category, and share keeps only the title. A fullscreen tap at 60 000 ms while playing hands
    // over 60 000 and true.
    VideoNotificationScreen(
        title = message,
        videoNotificationResult = videoNotificationResult,
        playerUiState = playerUiState,
        visible = controlsVisible,
        setVideoSurface = playerViewModel::setVideoSurfaceView,
        playVideo = { playerViewModel.playVideo(it) },
        toggleControlsVisible = playerViewModel::toggleControlsVisible,
        userSeekTime = userSeekTime,
        onCloseClick = { activity.finish() },
        onPlayPauseClick = playerViewModel::togglePlayPause,
        onRewindClick = playerViewModel::rewind,
        onFastForwardClick = playerViewModel::fastForward,
        onSeeking = playerViewModel::onSeeking,
        onSeekFinished = playerViewModel::seekToUserSeekTime,
        onSeekToLiveClick = playerViewModel::seekToLive,
        onReadMoreClick = { _, _ -> activity.launchArticleViaMainActivity(url, category) },
        onShareClick = { title, _ -> NavigationUtil.shareContent(title, url, activity) },
        onFullscreenClick = { video ->
            activity.launchFullscreenVideoViaMainActivity(video, playerUiState.currentPosition, playerUiState.isPlaying)
        },
        subtitle = category,
        programId = (videoNotificationResult as? VideoNotificationResult.Success)?.video?.programId,
    )
}
