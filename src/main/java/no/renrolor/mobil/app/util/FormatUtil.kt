package no.renrolor.mobil.app.util

import java.security.MessageDigest
import java.util.Locale

object FormatUtil {

    /**
     * A play time as "m:ss", or "h:mm:ss" from one hour on. Negative times count as zero.
     */
    fun formatMillisToText(millis: Long): String {
        val totalSeconds = millis.coerceAtLeast(0L) / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.ROOT, "%d:%02d", minutes, seconds)
        }
    }

    /**
     * The SHA-256 of the text's UTF-8 bytes, as 64 lowercase hex digits.
     */
    fun sha256Hash(text: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
