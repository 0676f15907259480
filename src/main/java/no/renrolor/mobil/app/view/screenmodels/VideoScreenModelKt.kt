/*
 * Turns a ProgramDto into a VideoScreenModel. The id, title and description are copied straight
 * from the DTO, and every other field comes from a ProgramDtoUtil helper that is given the whole
 * DTO. The JvmName annotation sets the name of the JVM class that holds this extension function,
 * so Java callers reach it as a static method on VideoScreenModelKt.
 */
@file:JvmName("VideoScreenModelKt")

package no.renrolor.mobil.app.view.screenmodels

import no.renrolor.mobil.app.model.dto.psapi.v9.ProgramDto
import no.renrolor.mobil.app.model.util.ProgramDtoUtil

fun ProgramDto.toVideoScreenModel(): VideoScreenModel {
    val programId = this.id
    val title = this.title
    val description = this.description
    val mediaUrl = ProgramDtoUtil.getMediaUrl(this)
    val duration = ProgramDtoUtil.getDuration(this)
    val springStream = ProgramDtoUtil.getSpringStream(this)
    val thumbnailImageUrl = ProgramDtoUtil.getThumbnailImageUrl(this)
    val isPlayable = ProgramDtoUtil.isVideoPlayable(this)
    val isLive = ProgramDtoUtil.isLive(this)
    val streamNotAvailableYet = ProgramDtoUtil.streamNotAvailableYet(this)
    val usageRightsHasExpired = ProgramDtoUtil.usageRightsHasExpired(this)
    val isGeoBlocked = ProgramDtoUtil.isGeoBlocked(this)
    val contentDescription = ProgramDtoUtil.getContentDescription(this)
    val aspectRatio = ProgramDtoUtil.getAspectRatio(this)
    // Named arguments tie each value to its field whatever their order. A new VideoScreenModel
    // field needs an argument here only if it has no default.
    return VideoScreenModel(
        programId = programId,
        title = title,
        description = description,
        duration = duration,
        mediaUrl = mediaUrl,
        isPlayable = isPlayable,
        isLive = isLive,
        streamNotAvailableYet = streamNotAvailableYet,
        usageRightsHasExpired = usageRightsHasExpired,
        isGeoBlocked = isGeoBlocked,
        springStream = springStream,
        thumbnailImageUrl = thumbnailImageUrl,
        contentDescription = contentDescription,
        aspectRatio = aspectRatio
    )
}
