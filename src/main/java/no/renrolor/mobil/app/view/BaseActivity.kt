/*
 * Base for the app's activities. On create it locks phones to portrait and records the music
 * volume to restore. On pause it stamps the time in a companion field shared by every subclass,
 * and on resume it checks that stamp against a 120-minute limit to send the user back with
 * NavigationUtil.clearTop. When a finishing activity pauses, VolumeUtil is asked to restore the
 * volume after a delay. It also offers a guarded entry into 16:9 picture-in-picture.
 */
package no.renrolor.mobil.app.view

import android.app.PictureInPictureParams
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Rational
import androidx.appcompat.app.AppCompatActivity
import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.logging.MultiLogger
import no.renrolor.mobil.app.logging.model.NonFatal
import no.renrolor.mobil.app.view.article.VolumeUtil
import no.renrolor.mobil.app.view.util.NavigationUtil
import no.renrolor.mobil.app.view.util.isPictureInPictureAvailable
import org.joda.time.DateTime
import org.koin.android.ext.android.inject
import timber.log.Timber

abstract class BaseActivity : AppCompatActivity() {

    protected val multiLogger: MultiLogger by inject()

    private val volumeUtil: VolumeUtil by inject()

    companion object {
        private const val RESET_APP_AFTER_MINUTES = 120
        // Held in the companion, so one stamp is shared by all BaseActivity instances and the
        // latest pause of any of them counts.
        private var onPauseTimeStamp: DateTime? = null
        private val RATIONAL_16_9 = Rational(16, 9)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenOrientationToLandscapeIfPhone()
        volumeUtil.setVolumeToBeRestored()
    }

    override fun onResume() {
        super.onResume()
        resetApp()
    }

    override fun onPause() {
        super.onPause()
        onPauseTimeStamp = DateTime()
        // Only a finishing activity triggers the volume restore, not one that just goes to the
        // background.
        if (isFinishing) {
            volumeUtil.unMuteVolumeDelay()
        }
    }

    // Sends the user back to the start when the app has been paused for too long
    private fun resetApp() {
        // Paused at 10:00 and resumed at 12:30, the cutoff is 10:30 and the stamp is before it, so
        // the stack is cleared; resumed at 11:30, nothing happens. Before any pause the stamp is
        // null and the check is skipped.
        val time = DateTime().minusMinutes(RESET_APP_AFTER_MINUTES)
        onPauseTimeStamp?.let {
            if (it.isBefore(time)) {
                NavigationUtil.clearTop(this)
            }
        }
    }

    protected open fun setScreenOrientationToLandscapeIfPhone() {
        // Phones, where R.bool.isTablet is false, are locked to portrait; tablets are left
        // unchanged.
        if (!resources.getBoolean(R.bool.isTablet)) {
            try {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } catch (e: IllegalStateException) {
                Timber.w(e, "Failed to set orientation")
            }
        }
    }

    fun safeEnterPictureInPictureMode() {
        // Does nothing when PiP is unavailable, and a system IllegalStateException is reported as
        // NonFatal instead of crashing.
        if (isPictureInPictureAvailable()) {
            val params = PictureInPictureParams.Builder()
                .setAspectRatio(RATIONAL_16_9)
                .build()
            try {
                enterPictureInPictureMode(params)
            } catch (e: IllegalStateException) {
                Timber.e(NonFatal("Failed to enter PiP", e))
            }
        }
    }
}
