package no.renrolor.mobil.app.view.screenmodels

/**
 * What the player needs to play one program: its stream url, length in milliseconds, the
 * width/height ratio of its picture, and the stream name that the TNS stream counter reports.
 */
data class NrkPlayback(
    val title: String?,
    val programId: String,
    val mediaUrl: String,
    val duration: Long,
    val aspectRatio: Float,
    val isLive: Boolean,
    val springStream: String?
)
