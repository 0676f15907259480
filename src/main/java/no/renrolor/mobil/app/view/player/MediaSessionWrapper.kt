/*
 * Mirrors one media3 Player in a platform MediaSession. setPlayer attaches a listener and a
 * session callback. From then on, each batch of player events rewrites the session's playback
 * state, and session commands are forwarded to the player. The session is made in the constructor
 * but turns active only at the end of setPlayer, and setPlayer may be called again to switch
 * players. After release the wrapper must not be used.
 */
package no.renrolor.mobil.app.view.player

import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.PlaybackState
import androidx.media3.common.C
import androidx.media3.common.Player

/**
 * A platform media session for the app's player, so that media buttons, headsets and the system's
 * media controls can play, pause and seek it, and see what plays.
 */
class MediaSessionWrapper(context: Context) {

    private val mediaSession = MediaSession(context, TAG)
    /**
     * Kept only so the listener can be taken off this player when another one is set or on
     * release.
     */
    private var player: Player? = null

    /**
     * One listener object, so removeListener gets the same instance that addListener was given.
     */
    private val playerListener = object : Player.Listener {
        // onEvents reports all changes of one looper pass together, so the state is written once
        // per batch, not once per change.
        override fun onEvents(player: Player, events: Player.Events) {
            updatePlaybackState(player)
        }
    }

    /**
     * Connects the session to the player and names what it plays. A player set earlier is let go.
     */
    fun setPlayer(player: Player, title: String?, durationMs: Long) {
        // Detach from the previous player first, or its events would keep rewriting this session.
        this.player?.removeListener(playerListener)
        this.player = player
        player.addListener(playerListener)

        // Setting a callback replaces the previous one, and this callback captures the new player.
        // onStop maps to pause, so the player keeps its media and position.
        mediaSession.setCallback(object : MediaSession.Callback() {
            override fun onPlay() {
                player.play()
            }

            override fun onPause() {
                player.pause()
            }

            override fun onStop() {
                player.pause()
            }

            override fun onSeekTo(pos: Long) {
                player.seekTo(pos)
            }

            override fun onRewind() {
                player.seekBack()
            }

            override fun onFastForward() {
                player.seekForward()
            }
        })
        mediaSession.setMetadata(
            MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .putLong(MediaMetadata.METADATA_KEY_DURATION, durationMs)
                .build()
        )
        // Publishes the current state at once, because the listener only fires on the next event.
        updatePlaybackState(player)
        mediaSession.isActive = true
    }

    private fun updatePlaybackState(player: Player) {
        // Order matters here. Buffering wins over isPlaying, ended and idle report stopped, and
        // anything else, such as ready with playback paused, reports paused.
        val state = when {
            player.playbackState == Player.STATE_BUFFERING -> PlaybackState.STATE_BUFFERING
            player.isPlaying -> PlaybackState.STATE_PLAYING
            player.playbackState == Player.STATE_ENDED || player.playbackState == Player.STATE_IDLE -> PlaybackState.STATE_STOPPED
            else -> PlaybackState.STATE_PAUSED
        }
        // C.TIME_UNSET becomes 0, so the session never gets the sentinel as a position.
        val position = player.currentPosition.takeIf { it != C.TIME_UNSET } ?: 0L
        // The same action set is advertised in every state. Speed is 1 while playing and 0
        // otherwise, so system controls advance the position only during playback.
        mediaSession.setPlaybackState(
            PlaybackState.Builder()
                .setActions(
                    PlaybackState.ACTION_PLAY or PlaybackState.ACTION_PAUSE or PlaybackState.ACTION_PLAY_PAUSE or
                        PlaybackState.ACTION_STOP or PlaybackState.ACTION_SEEK_TO or
                        PlaybackState.ACTION_REWIND or PlaybackState.ACTION_FAST_FORWARD
                )
                .setState(state, position, if (player.isPlaying) 1f else 0f)
                .build()
        )
    }

    /**
     * Ends the session; the wrapper can't be used afterwards.
     */
    fun release() {
        // The listener goes first, so no later player event writes to a released session.
        player?.removeListener(playerListener)
        player = null
        mediaSession.isActive = false
        mediaSession.release()
    }

    private companion object {
        const val TAG = "NrkPlayer"
    }
}
