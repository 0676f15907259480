/*
 * Shows one playback fullscreen, read from intent extras, and keeps it running in
 * picture-in-picture. onCreate reads the playback, an optional start position and a play flag,
 * starts the player through the view model once per saved state, and renders a Compose screen fed
 * by the view model's state flows. The lifecycle callbacks pause and resume the player only
 * outside picture-in-picture, end the activity when it stops inside that mode, and rebuild it on
 * configuration changes outside it. A new intent can swap the shown playback without recreating
 * the activity.
 */
package no.renrolor.mobil.app.view.fullscreenvideo

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.view.BaseActivity
import no.renrolor.mobil.app.view.screenmodels.NrkPlayback
import no.renrolor.mobil.app.view.theme.NrkTheme
import no.renrolor.mobil.app.view.util.isLandscape
import no.renrolor.mobil.app.view.util.isPictureInPictureAvailable
import no.renrolor.mobil.app.view.viewmodel.PlayerViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class FullscreenVideoActivity : BaseActivity() {
    /**
     * Resolved lazily through Koin and scoped to this activity, so the same instance outlives the
     * recreate calls below and keeps the player state across them.
     */
    internal val playerViewModel: PlayerViewModel by viewModel()

    // The playback a new intent brought; until one does, the screen shows the creating intent's.
    private var shownPlayback by mutableStateOf<NrkPlayback?>(null)

    override fun onPause() {
        super.onPause()
        // The activity is paused while its video shows in the picture-in-picture window, so the
        // player is paused only when that mode is unavailable or not active.
        if (!isPictureInPictureAvailable() || !isInPictureInPictureMode) {
            playerViewModel.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Mirrors onPause, so a resume never restarts a player that onPause left running.
        if (!isPictureInPictureAvailable() || !isInPictureInPictureMode) {
            playerViewModel.resume()
        }
    }

    override fun onStop() {
        super.onStop()

        // Close Activity on onStop when in PIP
        if (isPictureInPictureAvailable() && isInPictureInPictureMode) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent without extras is ignored, and one without a playback only shows a toast while
        // the current video keeps playing. A new playback becomes the activity's intent, so a later
        // recreate shows it too.
        val extras = intent.extras ?: return
        val nrkPlayback = extras.getNrkPlayback()
        if (nrkPlayback == null) {
            Toast
                .makeText(this, getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT)
                .show()
        } else {
            setIntent(intent)
            shownPlayback = nrkPlayback
            // No position or play flag is passed here, so the new playback gets the view model's
            // defaults for both.
            playerViewModel.playVideo(nrkPlayback)
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // The view model republishes this as the flow the Compose content collects as isInPipMode.
        playerViewModel.setIsInPictureInPictureMode(isInPictureInPictureMode)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // After recreate, the view model and the rememberSaveable start flag survive, so the
        // content is rebuilt without restarting playback.
        if (!isInPictureInPictureMode) recreate()
    }

    /**
     * Emptied so the base class does not force landscape; the orientation button below sets
     * requestedOrientation instead.
     */
    override fun setScreenOrientationToLandscapeIfPhone() {
        // Intentionally empty: orientation is controlled by this activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // PROGRAM_ID and MEDIA_URL are required; without them the activity finishes and returns
        // before setContent, so nothing is drawn.
        val nrkPlayback = intent.extras?.getNrkPlayback() ?: run {
            Toast
                .makeText(this, getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT)
                .show()
            finish()
            return
        }
        // Bundle.getLong gives 0 for a missing key, so a value is null only when the intent has no
        // extras at all. getBoolean likewise gives false for a missing WAS_PLAYING.
        val playerPositionMs = intent.extras?.getLong("SEEK_TIME")
        val playWhenReady = intent.extras?.getBoolean("WAS_PLAYING") ?: true

        setContent {
            val state by playerViewModel.playerUiState.collectAsState()
            val isInPipMode by playerViewModel.isInPictureInPictureMode.collectAsState()
            val controlsVisible by playerViewModel.controlsVisible.collectAsState()
            val userSeekTime by playerViewModel.userSeekTime.collectAsState()
            val title by playerViewModel.title.collectAsState()
            // Computed once per composition and kept across recompositions.
            val isPipAvailable = remember { isPictureInPictureAvailable() }
            val isLandscape = LocalConfiguration.current.isLandscape()
            // Restored from saved state after recreate, so the rebuilt content sees false and
            // skips the start below.
            var shouldStart by rememberSaveable { mutableStateOf(true) }

            LaunchedEffect (Unit) {
                // Start playback only once, not again after recreation
                if (shouldStart) {
                    playerViewModel.playVideo(nrkPlayback, playerPositionMs, playWhenReady)
                    shouldStart = false
                }
            }

            NrkTheme {
                // After onNewIntent, shownPlayback is set and wins. After a recreate it is null
                // again, but the replaced intent makes onCreate read the same playback.
                FullscreenVideoContent(
                    activity = this@FullscreenVideoActivity,
                    isPipAvailable = isPipAvailable,
                    nrkPlayback = shownPlayback ?: nrkPlayback,
                    uiState = state,
                    controlsVisible = controlsVisible,
                    isInPipMode = isInPipMode,
                    userSeekTime = userSeekTime,
                    isLandscape = isLandscape,
                    title = title,
                    onSurfaceViewCreated = playerViewModel::setVideoSurfaceView,
                    onToggleControls = playerViewModel::toggleControlsVisible,
                    onTogglePlayPause = playerViewModel::togglePlayPause,
                    onSeekToUserSeekTime = playerViewModel::seekToUserSeekTime,
                    onSeekToLive = playerViewModel::seekToLive,
                    orientationButton = {
                        // Toggle between portrait and landscape
                        IconButton(onClick = {
                            requestedOrientation = if (isLandscape) {
                                // Changing requestedOrientation rotates the screen; the resulting
                                // configuration change recreates the activity with the new
                                // isLandscape. The sensor variants still allow both rotations
                                // within the chosen orientation.
                                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                            } else {
                                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                            }
                        }) {
                            // In landscape the button shows the exit-fullscreen icon and a
                            // portrait label; in portrait, the fullscreen icon and a landscape
                            // label.
                            val (drawable, stringId) = if (isLandscape) {
                                R.drawable.ic_fullscreen_exit to R.string.portrait
                            } else {
                                R.drawable.ic_fullscreen to R.string.landscape
                            }
                            // Color.Unspecified draws the drawable in its own colours instead of
                            // tinting it.
                            Icon(
                                painter = painterResource(drawable),
                                contentDescription = stringResource(stringId),
                                tint = Color.Unspecified
                            )
                        }
                    }
                )
            }
        }
    }

}

/**
 * Returns null unless both PROGRAM_ID and MEDIA_URL are present as strings. Title and springStream
 * may be null, and missing DURATION, ASPECT_RATIO and IS_LIVE keys read as 0, 0f and false.
 */
private fun Bundle.getNrkPlayback(): NrkPlayback? {
    val programId = getString("PROGRAM_ID") ?: return null
    val mediaUrl = getString("MEDIA_URL") ?: return null
    return NrkPlayback(
        title = getString("TITLE"),
        programId = programId,
        mediaUrl = mediaUrl,
        duration = getLong("DURATION"),
        aspectRatio = getFloat("ASPECT_RATIO"),
        isLive = getBoolean("IS_LIVE"),
        springStream = getString("SPRING_STREAM")
    )
}
