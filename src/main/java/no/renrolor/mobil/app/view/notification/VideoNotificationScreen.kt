/*
 * Shows the result of loading a video notification: an error view, a loading view, or, on success,
 * a black column holding the video surface with tap-to-toggle controls, a read-more and share bar,
 * and an optional title. Playback state arrives in PlayerUiState, and every user action is
 * forwarded through the callback parameters, so the composable holds no player itself. On success
 * it asks playVideo to start the clip once, then hands the SurfaceView to setVideoSurface whenever
 * the lifecycle is at least STARTED. The visible flag drives both the fading controls and a
 * dimming overlay drawn over the video.
 */
package no.renrolor.mobil.app.view.notification

import android.view.SurfaceView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import no.renrolor.compose.modifier.drawInFront
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.custom.uistate.ErrorView
import no.renrolor.mobil.app.view.custom.uistate.LoadingView
import no.renrolor.mobil.app.view.player.PlayerControlsView
import no.renrolor.mobil.app.view.screenmodels.NrkPlayback
import no.renrolor.mobil.app.view.screenmodels.PlayerUiState
import no.renrolor.mobil.app.view.screenmodels.VideoScreenModel
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.nrkGray700
import no.renrolor.mobil.app.view.util.KeepScreenOn
import no.renrolor.mobil.app.view.util.observeAsState
import no.renrolor.mobil.app.view.viewmodel.VideoNotificationResult
import no.renrolor.mobil.app.constants.ControlsConstants

/**
 * The title parameter is drawn below the buttons only when non-null, while sharing uses the
 * video's own title. programId and subtitle are passed unchanged to onReadMoreClick, and
 * userSeekTime goes straight to the controls.
 */
@Composable
fun VideoNotificationScreen(
    title: String?,
    videoNotificationResult: VideoNotificationResult,
    playerUiState: PlayerUiState,
    visible: Boolean,
    setVideoSurface: (SurfaceView) -> Unit,
    playVideo: (NrkPlayback) -> Unit,
    toggleControlsVisible: () -> Unit,
    userSeekTime: Long?,
    onCloseClick: () -> Unit,
    onPlayPauseClick: () -> Unit,
    onRewindClick: () -> Unit,
    onFastForwardClick: () -> Unit,
    onSeeking : (Float) -> Unit,
    onSeekFinished : () -> Unit,
    onSeekToLiveClick: () -> Unit,
    onReadMoreClick: (String?, String?) -> Unit,
    onShareClick: (String?, String?) -> Unit,
    onFullscreenClick: (VideoScreenModel) -> Unit,
    subtitle: String?,
    programId: String?
) {
    // Only the Success branch reads playerUiState and the callbacks. Failure and Loading show
    // fixed views and ignore every other parameter.
    when (videoNotificationResult) {
        is VideoNotificationResult.Failure -> {
            ErrorView()
        }
        is VideoNotificationResult.Loading -> {
            LoadingView()
        }
        is VideoNotificationResult.Success -> {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Black),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val video = videoNotificationResult.video
                val lifecycleOwner = LocalLifecycleOwner.current
                val lifecycleState = lifecycleOwner.lifecycle.observeAsState()
                val playing = playerUiState.isPlaying
                val buffering = playerUiState.isBuffering
                val duration = playerUiState.duration
                val bufferedPercentage = playerUiState.bufferedPercentage
                val currentPosition = playerUiState.currentPosition
                // This flag is saved across configuration changes. Once playback has been
                // requested, a recreated screen finds false here and skips playVideo.
                val startMedia = rememberSaveable { mutableStateOf(true) }

                // Keyed on Unit, so the block runs once each time this branch enters composition.
                // It also requires programId and mediaUrl, so a video lacking either is never
                // started and the flag stays true.
                LaunchedEffect(Unit) {
                    // Dette er dessverre en workaround for at man ikke skal starte med å spille
                    // lyd hver gang man rotere skjermen.
                    if (startMedia.value && video.programId != null && video.mediaUrl != null) {
                        // The playback request is built from the loaded video's fields, including
                        // aspectRatio and isLive, which the layout below reads again.
                        playVideo(NrkPlayback(video.title, video.programId, video.mediaUrl, video.duration, video.aspectRatio, video.isLive, video.springStream))
                        startMedia.value = false
                    }
                }

                // KeepScreenOn is in the composition only while isPlaying is true, so a pause or
                // stop removes it on the next recomposition.
                if (playing) {
                    KeepScreenOn()
                }

                // The source is remembered so the same instance survives recompositions. With
                // indication set to null, a tap anywhere on the box toggles the controls without a
                // ripple.
                val source = remember { MutableInteractionSource() }
                Box(
                    modifier = Modifier.clickable(
                        interactionSource = source,
                        indication = null,
                        onClick = {
                            toggleControlsVisible()
                        }
                    ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The overlay fades between black at CONTROLS_OVERLAY_ALPHA and transparent
                    // over the same duration the controls use for their fade, so the dimming and
                    // the controls appear and vanish together.
                    val overlayColor by animateColorAsState(
                        targetValue = if (visible) Color.Black.copy(alpha = ControlsConstants.CONTROLS_OVERLAY_ALPHA) else Color.Transparent,
                        animationSpec = tween(ControlsConstants.CONTROLS_FADE_IN_OUT_DURATION_MS),
                        label = "overlayColor",
                    )

                    // The factory creates the SurfaceView once. The update block reruns whenever
                    // the lifecycle state it reads changes, so reaching STARTED or later hands the
                    // surface to the player again, while states below STARTED pass nothing. The
                    // aspectRatio modifier sizes the surface to the video, and the overlay is
                    // drawn on top of it.
                    AndroidView(
                        factory = { context ->
                            SurfaceView(context)
                        },
                        modifier = Modifier
                            .align(Alignment.Center)
                            .aspectRatio(video.aspectRatio)
                            .drawInFront { drawRect(color = overlayColor) }
                            .clipToBounds(),
                        update = {
                            if (lifecycleState.value.isAtLeast(Lifecycle.State.STARTED)) {
                                setVideoSurface(it)
                            }
                        }
                    )

                    // Called by its full name: inside the Column, the plain name would pick the
                    // ColumnScope variant, which can't be used from within the Box.
                    androidx.compose.animation.AnimatedVisibility(
                        visible = visible,
                        enter = fadeIn(animationSpec = tween(ControlsConstants.CONTROLS_FADE_IN_OUT_DURATION_MS)),
                        exit = fadeOut(animationSpec = tween(ControlsConstants.CONTROLS_FADE_IN_OUT_DURATION_MS)),
                    ) {
                        val isLive = video.isLive
                        // The controls get the same aspectRatio modifier as the surface, so they
                        // cover exactly the video area and sit under the same overlay.
                        PlayerControlsView(
                            false,
                            playing,
                            buffering,
                            isLive,
                            userSeekTime,
                            currentPosition,
                            duration,
                            bufferedPercentage,
                            onPlayPauseClick,
                            onSeeking,
                            onSeekFinished,
                            onSeekToLiveClick,
                            {
                                // The fullscreen button is passed as a slot into the controls, and
                                // its click hands the whole video model to onFullscreenClick.
                                IconButton(
                                    content = {
                                        Icon(
                                            modifier = Modifier.fillMaxSize(),
                                            imageVector = Icons.Filled.Fullscreen,
                                            contentDescription = stringResource(R.string.content_description_fullscreen_video_button),
                                            tint = Color.White
                                        )
                                    },
                                    onClick = { onFullscreenClick(video) },
                                )
                            },
                            Modifier
                                .aspectRatio(video.aspectRatio)
                                .padding(NrkTheme.dimensions.nrkExtraSmall),
                            onCloseClick,
                            onRewindClick,
                            onFastForwardClick,
                            null,
                            null
                        )
                    }
                }

                // The read-more and share labels sit evenly spaced on a gray bar below the video.
                // Each is clickable text rather than a button.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(nrkGray700)
                        .padding(vertical = NrkTheme.dimensions.nrkSmall),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(id = R.string.read_more).uppercase(),
                        modifier = Modifier.clickable {
                            // This passes programId and subtitle from the parameters, not from the
                            // video model.
                            onReadMoreClick(programId, subtitle)
                        },
                        color = Color.White,
                        style = NrkTheme.typography.subhead
                    )

                    Text(
                        text = stringResource(id = R.string.share).uppercase(),
                        modifier = Modifier.clickable {
                            // Sharing takes the title from the loaded video but the id from the
                            // programId parameter, so the two values come from different sources.
                            onShareClick(video.title, programId)
                        },
                        color = Color.White,
                        style = NrkTheme.typography.subhead
                    )
                }

                // The title row is left out entirely when title is null, rather than shown empty.
                if (title != null) {
                    Text(
                        text = title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(NrkTheme.colors.menuBackground)
                            .padding(NrkTheme.dimensions.nrkSmall),
                        style = NrkTheme.typography.title3
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun VideoNotificationScreenPreview() {
    NrkTheme {
    }
}
