/*
 * Shows a video in fullscreen, filling the screen with a black box that holds a centered video
 * surface and, unless hidden, a fading set of player controls on top. Playback values are read
 * from playerUiState, and every user action is forwarded through callbacks, so the caller owns all
 * player state. The surface is handed to the player through setVideoSurface, but only once the
 * lifecycle is at least STARTED. Tapping anywhere on the box toggles the controls.
 */
package no.renrolor.mobil.app.view.fullscreenvideo

import android.view.SurfaceView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import no.renrolor.compose.modifier.drawInFront
import no.renrolor.compose.modifier.thenIfComposed
import no.renrolor.mobil.app.view.player.PlayerControlsView
import no.renrolor.mobil.app.view.screenmodels.PlayerUiState
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.KeepScreenOn
import no.renrolor.mobil.app.view.util.SetSystemUIVisibility
import no.renrolor.mobil.app.view.util.isLandscape
import no.renrolor.mobil.app.view.util.observeAsState
import no.renrolor.mobil.app.constants.ControlsConstants

/**
 * hideControls removes both the dimming overlay and the controls from composition, while
 * controlsVisible only fades them in or out.
 */
@Composable
fun FullscreenVideoScreen(
    playerUiState: PlayerUiState,
    controlsVisible: Boolean,
    setVideoSurface: (SurfaceView?) -> Unit,
    toggleControlsVisible: () -> Unit,
    hideControls: Boolean,
    isPictureInPictureAvailable: Boolean,
    aspectRatio: Float,
    isLive: Boolean,
    userSeekTime: Long?,
    onCloseClick: () -> Unit,
    onPlayPauseClick: () -> Unit,
    onRewindClick: () -> Unit,
    onFastForwardClick: () -> Unit,
    onPictureInPictureClick: () -> Unit,
    onSeeking: (Float) -> Unit,
    onSeekFinished: () -> Unit,
    onSeekToLiveClick: () -> Unit,
    fullscreenContent: @Composable () -> Unit,
    title: String?,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // The lifecycle state is held as Compose state so that reading it inside the AndroidView
    // update block makes that block run again when the state changes.
    val lifecycleState = lifecycleOwner.lifecycle.observeAsState()

    val isPlaying = playerUiState.isPlaying
    val isBuffering = playerUiState.isBuffering
    val duration = playerUiState.duration
    val bufferedPercentage = playerUiState.bufferedPercentage
    val currentPosition = playerUiState.currentPosition

    val configuration = LocalConfiguration.current
    val isPortrait = !configuration.isLandscape()

    // System bars are kept visible in portrait and hidden in landscape, and this follows each
    // configuration change.
    SetSystemUIVisibility(visible = isPortrait)

    // KeepScreenOn is composed only while playing, so it leaves composition as soon as isPlaying
    // turns false.
    if (isPlaying) {
        KeepScreenOn()
    }

    // The interaction source is remembered so the same instance is kept across recompositions of
    // the clickable.
    val interactionSource = remember { MutableInteractionSource() }

    // With indication = null, a tap toggles the controls without any ripple or press feedback.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = toggleControlsVisible,
            ),
    ) {
        // The overlay animates between black at ControlsConstants.CONTROLS_OVERLAY_ALPHA and
        // transparent over the same duration as the controls' fade, so the dimming and the
        // controls change together.
        val overlayColor by animateColorAsState(
            targetValue = if (controlsVisible) Color.Black.copy(alpha = ControlsConstants.CONTROLS_OVERLAY_ALPHA) else Color.Transparent,
            animationSpec = tween(durationMillis = ControlsConstants.CONTROLS_FADE_IN_OUT_DURATION_MS),
            label = "overlayColor",
        )

        // The SurfaceView is created once by the factory, while the update block may run many
        // times. The aspectRatio modifier sizes the surface to the video's ratio within the black
        // box, and clipToBounds keeps the overlay drawing inside it.
        AndroidView(
            factory = { context -> SurfaceView(context) },
            modifier = Modifier
                .align(Alignment.Center)
                .aspectRatio(aspectRatio)
                .thenIfComposed(!hideControls) { Modifier.drawInFront { drawRect(overlayColor) } }
                .clipToBounds(),
            update = { surfaceView ->
                // Only attach the surface once the lifecycle is at least started
                if (lifecycleState.value.isAtLeast(Lifecycle.State.STARTED)) {
                    // Because update runs again when lifecycleState changes, the surface is passed
                    // on when the lifecycle reaches STARTED, even if it was first composed
                    // earlier.
                    setVideoSurface(surfaceView)
                }
            },
        )

        if (!hideControls) {
            AnimatedVisibility(
                visible = controlsVisible,
                enter = fadeIn(tween(ControlsConstants.CONTROLS_FADE_IN_OUT_DURATION_MS)),
                exit = fadeOut(tween(ControlsConstants.CONTROLS_FADE_IN_OUT_DURATION_MS)),
            ) {
                // The close action is wired to the top start button and picture-in-picture to the
                // top end button, which is only shown when isPictureInPictureAvailable is true.
                // userSeekTime is passed as seekPosition alongside the real position.
                PlayerControlsView(
                    showTopEndButton = isPictureInPictureAvailable,
                    isPlaying = isPlaying,
                    isLoading = isBuffering,
                    isLive = isLive,
                    seekPosition = userSeekTime,
                    position = currentPosition,
                    duration = duration,
                    bufferProgress = bufferedPercentage,
                    onPlayPauseClick = onPlayPauseClick,
                    onSeeking = onSeeking,
                    onSeekFinished = onSeekFinished,
                    onSeekToLiveClick = onSeekToLiveClick,
                    fullscreenContent = fullscreenContent,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(
                            start = NrkTheme.dimensions.nrkExtraSmall,
                            top = NrkTheme.dimensions.nrkExtraSmall,
                            end = NrkTheme.dimensions.nrkExtraSmall,
                            bottom = NrkTheme.dimensions.nrkLarge,
                        ),
                    onTopStartClick = onCloseClick,
                    onRewindClick = onRewindClick,
                    onSkipForwardClick = onFastForwardClick,
                    onTopEndClick = onPictureInPictureClick,
                    title = title,
                )
            }
        }
    }
}
