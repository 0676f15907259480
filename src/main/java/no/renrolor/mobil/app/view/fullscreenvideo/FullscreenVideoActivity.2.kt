package no.renrolor.mobil.app.view.fullscreenvideo

import android.os.Bundle
import no.renrolor.mobil.app.view.screenmodels.NrkPlayback

/**
 * Returns null when PROGRAM_ID or MEDIA_URL is absent.
 */
private fun Bundle.getNrkPlayback(): NrkPlayback? {
    val programId = getString("PROGRAM_ID") ?: return null
    val mediaUrl = getString("MEDIA_URL") ?: return null
    // Absent duration, aspect ratio or live keys read as 0, 0f and false.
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
