/*
 * Remembers the music stream volume and brings it back after the stream has been muted to zero.
 * setVolumeToBeRestored records a non-zero level, and unMuteVolumeDelay posts a restore to the
 * main thread 400 ms later that acts only if the stream is still at zero. Both steps are skipped
 * when touch exploration is enabled.
 */
package no.renrolor.mobil.app.view.article

import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import java.util.Timer

class VolumeUtil(private val isTouchExplorationEnabled: Boolean, private val audioManager: AudioManager) {
    /**
     * Starts at 0, so a restore before any recording leaves the stream at zero.
     */
    private var musicVolumeToBeRestored = 0

    companion object {
        private const val DELAY_UN_MUTE_TO_LET_HARDWARE_FINISH = 400L
    }

    private var fadeVolumeTimer: Timer? = null

    fun setVolumeToBeRestored() {
        // A muted stream is not recorded, so the last audible level is kept.
        if (!isTouchExplorationEnabled && !isCurrentVolumeMuted()) {
            musicVolumeToBeRestored = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        }
    }

    fun unMuteVolumeDelay() {
        if (!isTouchExplorationEnabled) {
            cancelFadeTimer()
            // The delay lets the audio hardware finish before the level changes; the mute state is
            // checked again when the lambda runs.
            Handler(Looper.getMainLooper()).postDelayed(
                { unMuteVolume() },
                DELAY_UN_MUTE_TO_LET_HARDWARE_FINISH
            )
        }
    }

    private fun unMuteVolume() {
        if (!isTouchExplorationEnabled && isCurrentVolumeMuted()) {
            // Passing 0 as flags sets the level without showing the system volume panel.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolumeToBeRestored, 0)
        }
    }

    private fun isCurrentVolumeMuted(): Boolean {
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        return currentVolume == 0
    }

    private fun cancelFadeTimer() {
        fadeVolumeTimer?.let {
            it.cancel()
            it.purge()
            fadeVolumeTimer = null
        }
    }
}
