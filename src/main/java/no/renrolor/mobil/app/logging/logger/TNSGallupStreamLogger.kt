/*
 * Starts and stops stream measurement through SpringStreams, keeping the Stream returned by track
 * in a field so stopLogStreamAdapter can stop it later. Start must come before stop for there to
 * be anything to stop. Tracking is switched on before each track call and off on stop. Failures in
 * either method are caught and logged rather than thrown.
 */
package no.renrolor.mobil.app.logging.logger

import de.ixravan.mobile.SpringStreams
import de.ixravan.mobile.Stream
import de.ixravan.mobile.StreamAdapter

import java.util.HashMap
import java.util.Locale

import no.renrolor.mobil.app.logging.ITNSGallupStreamLogger

import timber.log.Timber

class TNSGallupStreamLogger(
    private val streamLogger: SpringStreams,
    private val isTablet: Boolean
) : ITNSGallupStreamLogger {

    private var stream: Stream? = null

    override fun startLogStreamAdapter(
        streamAdapter: StreamAdapter,
        springStreamStream: String?,
        programId: String,
        duration: Long
    ) {
        if (springStreamStream == null) {
            Timber.d("Missing stream!")
            return
        }
        try {
            val map = HashMap<String, Any>().apply {
                put("stream", springStreamStream)
                put("ct", if (isTablet) "tablet/app" else "mobile/app")
                // Uppercased with the default locale, so "abc12" becomes "ABC12".
                put("cq", programId.uppercase(Locale.getDefault()))
                put("pl", "Android Player")
                put("dur", duration)
            }
            streamLogger.setTracking(true)
            stream = streamLogger.track(streamAdapter, map)
        } catch (e: Exception) {
            Timber.e(e, "startLogStreamAdapter failed!")
        }
    }

    override fun stopLogStreamAdapter() {
        Timber.d("Stop stream")
        try {
            stream?.let {
                // If stop throws, the field keeps the stream and setTracking(false) is skipped.
                it.stop()
                stream = null
            }
            streamLogger.setTracking(false)
        } catch (e: Exception) {
            Timber.d(e, "stopLogStreamAdapter failed!")
        }
    }
}
