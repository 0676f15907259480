/*
 * Shows a video surface with a player-controls overlay, driven entirely by the caller's state and
 * callbacks. A full-size black box catches taps without a ripple and toggles the controls. The
 * SurfaceView is centred at the given aspect ratio and handed to the caller through
 * setVideoSurface once the lifecycle is at least STARTED. While controls are visible, a
 * translucent black layer covers the video and the controls fade in, both over the same duration.
 * Playback fields are read from PlayerUiState on each recomposition.
 */
package no.renrolor.mobil.app.view.newscenter

import android.view.SurfaceView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import no.renrolor.compose.modifier.drawInFront
import no.renrolor.mobil.app.view.player.PlayerControlsView
import no.renrolor.mobil.app.view.screenmodels.PlayerUiState
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.observeAsState
import no.renrolor.mobil.app.constants.ControlsConstants

@Composable
internal fun NewsCenterVideoView(
  playerUiState: PlayerUiState,
  userSeekTime: Long?,
  isControlsVisible: Boolean,
  aspectRatio: Float,
  isLive: Boolean,
  setVideoSurface: (SurfaceView) -> Unit,
  toggleControlsVisible: () -> Unit,
  onPlayPauseClick: () -> Unit,
  onSeeking: (Float) -> Unit,
  onSeekFinished: () -> Unit,
  onSeekToLiveClick: () -> Unit,
  fullscreenContent: @Composable () -> Unit,
) {
  // Observed as state so that a lifecycle change reruns the AndroidView update block below, which
  // reads this value.
  val lifecycle = LocalLifecycleOwner.current.lifecycle.observeAsState()

  val playing = playerUiState.isPlaying
  val buffering = playerUiState.isBuffering
  val duration = playerUiState.duration
  val bufferedPercentage = playerUiState.bufferedPercentage
  val currentPosition = playerUiState.currentPosition

  // Taps anywhere, including the black areas around the surface, toggle the controls. Passing
  // indication = null suppresses the ripple, and the interaction source is remembered so it
  // survives recomposition.
  Box(
    modifier =
      Modifier
        .fillMaxSize()
        .background(color = Color.Black)
        .clickable(
          interactionSource = remember { MutableInteractionSource() },
          indication = null,
          onClick = toggleControlsVisible,
        ),
    contentAlignment = Alignment.TopStart,
  ) {
    // Animates between translucent black while controls are visible and transparent when they are
    // hidden, using the same tween duration as the controls fade, so the dimming and the controls
    // change together.
    val overlayColor by animateColorAsState(
      if (isControlsVisible) Color.Black.copy(alpha = ControlsConstants.CONTROLS_OVERLAY_ALPHA) else Color.Transparent,
      label = "overlayColor",
      animationSpec = tween(ControlsConstants.CONTROLS_FADE_IN_OUT_DURATION_MS),
    )

    AndroidView(
      factory = { SurfaceView(it) },
      modifier =
        Modifier
          .align(Alignment.Center)
          .aspectRatio(ratio = aspectRatio)
          .drawInFront {
            // Covers the surface's bounds with the current overlay colour, which is fully
            // transparent once the controls are hidden.
            drawRect(color = overlayColor)
          }
          .clipToBounds(),
      update = {
        // Only hand over the surface once the lifecycle has reached STARTED
        if (lifecycle.value.isAtLeast(Lifecycle.State.STARTED)) {
          // The factory creates the SurfaceView once, but update runs after creation and again
          // whenever the state it reads changes. The surface is therefore handed over again on
          // each such run while at least STARTED, and never while below it.
          setVideoSurface(it)
        }
      },
    )

    // Controls exist only while isControlsVisible is true and are sized with the same aspect ratio
    // as the video.
    AnimatedVisibility(visible = isControlsVisible, enter = fadeIn(tween(ControlsConstants.CONTROLS_FADE_IN_OUT_DURATION_MS)), exit = fadeOut(tween(ControlsConstants.CONTROLS_FADE_IN_OUT_DURATION_MS))) {
      // This view has no top end button, so it is always hidden.
      PlayerControlsView(
        showTopEndButton = false,
        isPlaying = playing,
        isLoading = buffering,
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
        modifier = Modifier.aspectRatio(aspectRatio).padding(NrkTheme.dimensions.nrkExtraSmall),
      )
    }
  }
}
