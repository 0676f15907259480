/*
 * Wraps one injected Media3 Player for a playback screen. playVideo loads a program and starts
 * stream reporting through TNSGallupStreamLogger, the control methods forward user actions to the
 * player, and a Player.Listener feeds player events back into playerUiState. While the player is
 * playing, one coroutine polls the position every 500 ms and another hides the controls after 3 s.
 * Both stop when playback stops, which also forces the controls visible. onCleared stops
 * reporting, detaches the listener and media session and releases the player, so the player cannot
 * be used afterwards.
 */
package no.renrolor.mobil.app.view.viewmodel

import android.view.SurfaceView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import de.ixravan.mobile.Meta
import de.ixravan.mobile.StreamAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import no.renrolor.mobil.app.logging.logger.TNSGallupStreamLogger
import no.renrolor.mobil.app.logging.model.TnsMetaData
import no.renrolor.mobil.app.view.player.MediaSessionWrapper
import no.renrolor.mobil.app.view.screenmodels.NrkPlayback
import no.renrolor.mobil.app.view.screenmodels.PlayerUiState

/**
 * Drives one player for a screen: plays a program, carries the state the controls show, shows and
 * hides the controls, seeks, and reports the stream to the TNS stream counter while it plays.
 * The player is released with the view model.
 */
class PlayerViewModel(
    private val player: Player,
    private val tnsMetaData: TnsMetaData,
    private val tnsGallupStreamLogger: TNSGallupStreamLogger,
    private val mediaSessionWrapper: MediaSessionWrapper,
) : ViewModel() {

    /**
     * Rebuilt as a whole by updateUiState on player events, on each progress tick and after
     * control actions.
     */
    private val _playerUiState = MutableStateFlow(PlayerUiState())
    val playerUiState: StateFlow<PlayerUiState> = _playerUiState.asStateFlow()

    /**
     * Starts true. It becomes false through the hide timer, toggleControlsVisible or
     * picture-in-picture mode, and is forced back to true whenever isPlaying turns false.
     */
    private val _controlsVisible = MutableStateFlow(true)
    val controlsVisible: StateFlow<Boolean> = _controlsVisible.asStateFlow()

    /** The position the user drags the seek bar to; null when not seeking. */
    private val _userSeekTime = MutableStateFlow<Long?>(null)
    val userSeekTime: StateFlow<Long?> = _userSeekTime.asStateFlow()

    private val _title = MutableStateFlow<String?>(null)
    val title: StateFlow<String?> = _title.asStateFlow()

    private val _isInPictureInPictureMode = MutableStateFlow(false)
    val isInPictureInPictureMode: StateFlow<Boolean> = _isInPictureInPictureMode.asStateFlow()

    /**
     * The program last passed to playVideo. Its duration is the fallback while the player does not
     * know one.
     */
    private var currentPlayback: NrkPlayback? = null
    /**
     * Set by pause and reset to false by resume, so a resume without an earlier pause does
     * nothing.
     */
    private var playWhenResumed = false
    private var hideControlsJob: Job? = null
    private var progressJob: Job? = null

    // Read by the stream counter, possibly off the main thread, so it reads cached values only.
    @Volatile
    private var videoSize: VideoSize = VideoSize.UNKNOWN

    private val streamAdapter = object : StreamAdapter {
        override fun getMeta(): Meta = tnsMetaData

        // The UI state holds milliseconds, but the counter gets whole seconds: 125900 ms becomes
        // 125. A duration of 0 is reported as 0.
        override fun getPosition(): Int = (_playerUiState.value.currentPosition / 1000).toInt()

        override fun getDuration(): Int = (_playerUiState.value.duration / 1000).toInt()

        // Until the first onVideoSizeChanged, these return the width and height of
        // VideoSize.UNKNOWN.
        override fun getWidth(): Int = videoSize.width

        override fun getHeight(): Int = videoSize.height
    }

    private val playerListener = object : Player.Listener {
        // Media3 calls onEvents after the individual callbacks of a batch, so the state is rebuilt
        // once per batch.
        override fun onEvents(player: Player, events: Player.Events) {
            updateUiState()
        }

        // Playing starts the position poll and the hide timer. Anything that makes isPlaying
        // false, such as a pause, buffering or the end, cancels both and shows the controls.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) {
                startProgressUpdates()
                scheduleHideControls()
            } else {
                progressJob?.cancel()
                hideControlsJob?.cancel()
                _controlsVisible.value = true
            }
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            // Cached in the volatile field that the stream adapter reads.
            this@PlayerViewModel.videoSize = videoSize
        }
    }

    init {
        // Registered for the view model's lifetime and removed in onCleared.
        player.addListener(playerListener)
    }

    /**
     * Starts the program from positionMs (its start when null), playing at once unless
     * playWhenReady is false.
     */
    fun playVideo(nrkPlayback: NrkPlayback, positionMs: Long? = null, playWhenReady: Boolean = true) {
        // Reporting for the previous program stops before the player switches, and it restarts at
        // the end with the new program's ids and duration.
        tnsGallupStreamLogger.stopLogStreamAdapter()
        currentPlayback = nrkPlayback
        _title.value = nrkPlayback.title
        // A drag left over from the previous program must not seek the new one.
        _userSeekTime.value = null

        val mediaItem = MediaItem.fromUri(nrkPlayback.mediaUrl)
        // Only a positive position is passed on. A null, 0 or negative value starts from the
        // item's default position.
        if (positionMs != null && positionMs > 0) {
            player.setMediaItem(mediaItem, positionMs)
        } else {
            player.setMediaItem(mediaItem)
        }
        // playWhenReady is set before prepare, so playback begins as soon as the player is ready.
        player.playWhenReady = playWhenReady
        player.prepare()
        mediaSessionWrapper.setPlayer(player, nrkPlayback.title, nrkPlayback.duration)
        // Refreshes at once, so the program's duration shows before the first player event.
        updateUiState()

        tnsGallupStreamLogger.startLogStreamAdapter(
            streamAdapter,
            nrkPlayback.springStream,
            nrkPlayback.programId,
            nrkPlayback.duration
        )
    }

    fun setVideoSurfaceView(surfaceView: SurfaceView?) {
        player.setVideoSurfaceView(surfaceView)
    }

    /** Pauses when the screen leaves the foreground; [resume] plays on if it played then. */
    fun pause() {
        // Remembers whether playback was wanted, including while buffering, rather than whether it
        // was actually playing.
        playWhenResumed = player.playWhenReady
        player.pause()
    }

    fun resume() {
        if (playWhenResumed) {
            player.play()
        }
        playWhenResumed = false
    }

    fun togglePlayPause() {
        // An ended program counts as not playing, so a tap restarts it from 0 instead of pausing.
        // From idle, for example after a playback error, the player must be prepared again before
        // play.
        if (player.playWhenReady && player.playbackState != Player.STATE_ENDED) {
            player.pause()
        } else {
            if (player.playbackState == Player.STATE_ENDED) {
                player.seekTo(0)
            } else if (player.playbackState == Player.STATE_IDLE) {
                player.prepare()
            }
            player.play()
        }
        updateUiState()
    }

    fun rewind() {
        player.seekBack()
        // Restarts the 3 s hide countdown, so the controls stay up while the user keeps seeking.
        scheduleHideControls()
    }

    fun fastForward() {
        player.seekForward()
        scheduleHideControls()
    }

    /** The seek bar is being dragged to positionMs; the seek happens in [seekToUserSeekTime]. */
    fun onSeeking(positionMs: Float) {
        // The controls stay up while dragging. Only the displayed seek time changes, and the
        // player does not move yet.
        hideControlsJob?.cancel()
        // Fractional milliseconds are dropped: 12345.9 becomes 12345.
        _userSeekTime.value = positionMs.toLong()
    }

    fun seekToUserSeekTime() {
        // Without a drag in progress, this only refreshes the state and restarts the hide timer.
        _userSeekTime.value?.let { player.seekTo(it) }
        _userSeekTime.value = null
        updateUiState()
        scheduleHideControls()
    }

    fun seekToLive() {
        // For a live stream, Media3's default position is the live edge.
        player.seekToDefaultPosition()
        updateUiState()
    }

    fun toggleControlsVisible() {
        // Showing the controls starts the hide timer, which only runs while playing. Hiding them
        // cancels any pending timer.
        _controlsVisible.value = !_controlsVisible.value
        if (_controlsVisible.value) {
            scheduleHideControls()
        } else {
            hideControlsJob?.cancel()
        }
    }

    fun setIsInPictureInPictureMode(isInPictureInPictureMode: Boolean) {
        _isInPictureInPictureMode.value = isInPictureInPictureMode
        if (isInPictureInPictureMode) {
            // Controls are hidden here without a timer. Leaving picture-in-picture does not show
            // them again.
            hideControlsJob?.cancel()
            _controlsVisible.value = false
        }
    }

    private fun updateUiState() {
        // Duration is taken in order: the player's own value when known and positive, else the
        // program's duration, else 0. For example, C.TIME_UNSET before loading falls back to
        // NrkPlayback.duration.
        val duration = player.duration.takeIf { it != C.TIME_UNSET && it > 0 } ?: currentPlayback?.duration ?: 0L
        // A negative player position is shown as 0.
        _playerUiState.value = PlayerUiState(
            isPlaying = player.isPlaying,
            isBuffering = player.playbackState == Player.STATE_BUFFERING,
            duration = duration,
            bufferedPercentage = player.bufferedPercentage,
            currentPosition = player.currentPosition.coerceAtLeast(0L),
        )
    }

    // The position only moves while playing, so it is polled only then.
    private fun startProgressUpdates() {
        // Cancels any earlier poll, so only one loop runs at a time.
        progressJob?.cancel()
        progressJob = viewModelScope.launch {
            // The loop ends when the job is cancelled in onIsPlayingChanged or onCleared. delay
            // also stops at cancellation.
            while (isActive) {
                updateUiState()
                delay(PROGRESS_INTERVAL_MS)
            }
        }
    }

    // While playing, shown controls hide by themselves after a while.
    private fun scheduleHideControls() {
        hideControlsJob?.cancel()
        // There is no timer while paused or while the controls are already hidden, but a pending
        // timer is still cancelled first.
        if (!player.isPlaying || !_controlsVisible.value) return
        hideControlsJob = viewModelScope.launch {
            delay(HIDE_CONTROLS_DELAY_MS)
            _controlsVisible.value = false
        }
    }

    override fun onCleared() {
        // Reporting, both coroutines, the listener and the media session are all let go of before
        // the player itself is released.
        tnsGallupStreamLogger.stopLogStreamAdapter()
        progressJob?.cancel()
        hideControlsJob?.cancel()
        player.removeListener(playerListener)
        mediaSessionWrapper.release()
        player.release()
        super.onCleared()
    }

    private companion object {
        /**
         * The position poll interval and the delay before shown controls hide while playing.
         */
        const val PROGRESS_INTERVAL_MS = 500L
        const val HIDE_CONTROLS_DELAY_MS = 3000L
    }
}
