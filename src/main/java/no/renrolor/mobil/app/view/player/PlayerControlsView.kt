/*
 * Draws a media player's control overlay in Jetpack Compose as a stateless composable. Every
 * playback value arrives as a parameter and every user action leaves through a callback, so the
 * caller owns playing, loading, position and seek state. A Box stacks three layers: optional
 * buttons in the top corners, a centred row with rewind, play/pause or a spinner, and skip
 * forward, and a bottom column with the title, the time text or live button, and the seek bar. A
 * non-null seekPosition takes the place of position in both the time text and the seek slider. A
 * private preview renders a live sample inside NrkTheme.
 */
package no.renrolor.mobil.app.view.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.util.FormatUtil
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.theme.transparent30White
import no.renrolor.mobil.app.view.util.isPortrait
import no.renrolor.mobil.app.constants.ControlsConstants

/**
 * Times are handled as milliseconds, since they pass through FormatUtil.formatMillisToText.
 * bufferProgress is read on a 0 to 100 scale. Each nullable click callback doubles as a visibility
 * switch: passing null leaves its button out entirely instead of showing a dead one.
 */
@Composable
fun PlayerControlsView(
    showTopEndButton: Boolean,
    isPlaying: Boolean,
    isLoading: Boolean,
    isLive: Boolean,
    seekPosition: Long?,
    position: Long,
    duration: Long,
    bufferProgress: Int,
    onPlayPauseClick: () -> Unit,
    onSeeking: (Float) -> Unit,
    onSeekFinished: () -> Unit,
    onSeekToLiveClick: () -> Unit,
    fullscreenContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    onTopStartClick: (() -> Unit)? = null,
    onRewindClick: (() -> Unit)? = null,
    onSkipForwardClick: (() -> Unit)? = null,
    onTopEndClick: (() -> Unit)? = null,
    title: String? = null,
) {
    Box(modifier = modifier) {
        // Top start button
        if (onTopStartClick != null) {
            // The close icon has no content description, so screen readers get no label for this
            // button.
            IconButton(
                onClick = onTopStartClick,
                modifier = Modifier.align(Alignment.TopStart),
            ) {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = null,
                    tint = Color.White,
                )
            }
        }

        // Top end button
        if (onTopEndClick != null && showTopEndButton) {
            // Both conditions must hold. showTopEndButton lets the caller hide the menu button
            // while still passing its callback.
            IconButton(
                onClick = onTopEndClick,
                modifier = Modifier.align(Alignment.TopEnd),
            ) {
                Icon(
                    imageVector = Icons.Filled.MoreVert,
                    contentDescription = null,
                    tint = Color.White,
                )
            }
        }

        // Center Row (Rewind, Play/Pause, Forward)
        Box (
            modifier = Modifier.align(Alignment.Center),
        ) {
            val configuration = LocalConfiguration.current
            // Landscape gets the larger gap between the centre controls, portrait the medium one.
            val horizontalSpacing = if (configuration.isPortrait()) {
                NrkTheme.dimensions.nrkMedium
            } else {
                NrkTheme.dimensions.nrkLarge
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(horizontalSpacing),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With no rewind callback the row holds fewer children, so spacedBy adds no empty
                // gap for it.
                if (onRewindClick != null) {
                    IconButton(
                        onClick = onRewindClick,
                    ) {
                        Icon(
                            imageVector = Icons.Filled.KeyboardArrowLeft,
                            contentDescription = null,
                            tint = Color.White,
                        )
                    }
                }
                // Play/Pause or Loading Indicator
                if (isLoading) {
                    // While loading, the spinner replaces the play/pause button rather than
                    // covering it, so onPlayPauseClick cannot fire until isLoading turns false.
                    // The spinner takes the same size as the button icon, which keeps the row from
                    // shifting.
                    CircularProgressIndicator(
                        modifier = Modifier.size(NrkTheme.dimensions.playPauseButtonSize),
                        color = Color.White,
                    )
                } else {
                    IconButton(
                        onClick = onPlayPauseClick,
                    ) {
                        Icon(
                            modifier = Modifier.size(NrkTheme.dimensions.playPauseButtonSize),
                            painter = painterResource(
                                id = if (isPlaying) {
                                    R.drawable.nrk_media_pause
                                } else {
                                    R.drawable.nrk_media_play
                                },
                            ),
                            contentDescription = stringResource(
                                id = if (isPlaying) {
                                    R.string.pause
                                } else {
                                    R.string.play
                                },
                            ),
                            tint = Color.White,
                        )
                    }
                }

                if (onSkipForwardClick != null) {
                    IconButton(
                        onClick = onSkipForwardClick,
                    ) {
                        Icon(
                            imageVector = Icons.Filled.KeyboardArrowRight,
                            contentDescription = null,
                            tint = Color.White,
                        )
                    }
                }
            }
        }

        Column(
            modifier = Modifier.align(Alignment.BottomStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Title
            if (title != null) {
                Text(
                    text = title,
                    modifier = Modifier.padding(bottom = NrkTheme.dimensions.nrkSmall),
                    color = Color.White,
                    style = NrkTheme.typography.headline,
                )
            }

            // Position and Live Button or Timer
            val isLiveButtonActive = isLive && (position > duration - ControlsConstants.LIVE_TIMEFRAME)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Elapsed time uses seekPosition while a drag is in progress, so the label follows
                // the thumb and not the player.
                Text(
                    text = FormatUtil.formatMillisToText(seekPosition ?: position),
                    color = Color.White,
                    style = NrkTheme.typography.label,
                )

                // Live streams show the jump-to-live button where on-demand content shows the
                // remaining time.
                if (isLive) {
                    IconButton(
                        onClick = onSeekToLiveClick,
                        modifier = Modifier.padding(
                            horizontal = NrkTheme.dimensions.nrkExtraSmall,
                            vertical = 0.dp,
                        ),
                    ) {
                        Icon(
                            modifier = Modifier.size(NrkTheme.dimensions.playPauseButtonSize),
                            painter = painterResource(
                                id = if (isLiveButtonActive) {
                                    R.drawable.nrk_media_direkte__active
                                } else {
                                    R.drawable.nrk_media_direkte
                                },
                            ),
                            contentDescription = stringResource(id = R.string.live),
                            tint = Color.Unspecified, // Use drawable colors
                        )
                    }
                } else {
                    // Remaining time is duration minus the shown position, clamped at zero. With
                    // position 60000 and duration 300000 the label reads minus the formatted
                    // 240000. A position past the duration gives minus zero, not a negative value.
                    val remainingTime = (duration - (seekPosition ?: position)).coerceAtLeast(0)
                    Text(
                        text = "-" + FormatUtil.formatMillisToText(remainingTime),
                        color = Color.White,
                        style = NrkTheme.typography.label,
                    )
                }
            }

            // Bottom Row (Seek Bar, Fullscreen Button)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(NrkTheme.dimensions.seekBarHeight),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Seek Bar, drawn over a disabled slider showing the buffer progress
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(10f),
                ) {
                    // This lower slider only draws buffer progress. It is disabled with an empty
                    // change handler, and its thumb is transparent, so only the gray active track
                    // shows. A bufferProgress of 50 fills half its width against the fixed 0 to
                    // 100 range.
                    Slider(
                        value = bufferProgress.toFloat(),
                        onValueChange = {},
                        enabled = false,
                        valueRange = 0f..100f,
                        colors = SliderDefaults.colors(
                            disabledThumbColor = Color.Transparent,
                            disabledActiveTrackColor = Color.Gray,
                        ),
                    )

                    // Drawn after the buffer slider, so it sits on top of it in the Box. Its range
                    // runs from 0 to duration, so onSeeking receives a position in the same
                    // millisecond units, as a Float. onSeekFinished carries no value, so the
                    // caller must keep the last value passed to onSeeking.
                    Slider(
                        value = (seekPosition ?: position).toFloat(),
                        onValueChange = onSeeking,
                        valueRange = 0f..duration.toFloat(),
                        onValueChangeFinished = onSeekFinished,
                        colors = SliderDefaults.colors(
                            thumbColor = Color.White,
                            activeTrackColor = Color.White,
                            inactiveTrackColor = transparent30White,
                        ),
                    )
                }
                // Weights of 10 and 1 split the row's width. The seek bar gets about ten elevenths
                // and the fullscreen slot the remaining eleventh.
                Box(
                    modifier = Modifier
                        .weight(1f)
                ) {
                    // The caller supplies this slot's content. The preview fills it with an expand
                    // icon.
                    fullscreenContent()
                }
            }
        }
    }
}

/**
 * Previews a live stream at one minute of five, with 50 percent buffered, every optional button
 * present, and every callback doing nothing.
 */
@Composable
@Preview
private fun PlayerControlsPreview() {
    NrkTheme {
        PlayerControlsView(
            showTopEndButton = true,
            isPlaying = true,
            isLoading = false,
            isLive = true,
            seekPosition = null,
            position = 60000L, // 1 minute in milliseconds
            duration = 300000L, // 5 minutes in milliseconds
            bufferProgress = 50,
            onPlayPauseClick = {},
            onSeeking = {},
            onSeekFinished = {},
            onSeekToLiveClick = {},
            fullscreenContent = {
                IconButton(
                    onClick = {},
                ) {
                    Icon(
                        modifier = Modifier.size(NrkTheme.dimensions.playPauseButtonSize),
                        painter = painterResource(id = R.drawable.nrk_general_expand_large),
                        contentDescription = stringResource(id = R.string.fullscreen),
                        tint = Color.Unspecified, // Use drawable colors
                    )
                }
            },
            onRewindClick = {},
            onSkipForwardClick = {},
            onTopStartClick = {},
            onTopEndClick = {},
            title = stringResource(id = R.string.loss_av_kontroll),
        )
    }
}
