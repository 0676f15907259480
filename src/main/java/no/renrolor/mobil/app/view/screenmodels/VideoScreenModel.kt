/*
 * Immutable holder of the values a video screen shows for one program, filled in by
 * ProgramDto.toVideoScreenModel.
 */
package no.renrolor.mobil.app.view.screenmodels

/**
 * Only duration and aspectRatio are required; strings left out are null, isPlayable is true and
 * the other flags are false.
 */
data class VideoScreenModel(
    val programId: String? = null,
    val title: String? = null,
    val description: String? = null,
    val duration: Long,
    val mediaUrl: String? = null,
    val isPlayable: Boolean = true,
    val isLive: Boolean = false,
    val streamNotAvailableYet: Boolean = false,
    val usageRightsHasExpired: Boolean = false,
    val isGeoBlocked: Boolean = false,
    val springStream: String? = null,
    val thumbnailImageUrl: String? = null,
    val contentDescription: String? = null,
    val aspectRatio: Float
)
