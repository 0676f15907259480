/*
 * Reads what the player and program views need from a ProgramDto: stream url, duration, thumbnail,
 * counter stream name, aspect ratio and the reason it can't play. None of these methods change the
 * program. isVideoPlayable combines the non-playable check with getMediaUrl.
 */
package no.renrolor.mobil.app.model.util

import no.renrolor.mobil.app.model.dto.psapi.v9.ProgramDto
import org.joda.time.Period

object ProgramDtoUtil {
    /**
     * The target width for getThumbnailImageUrl. With images 640 and 1280 wide, both are 320 away,
     * and minByOrNull keeps the first one, 640.
     */
    private const val THUMBNAIL_WIDTH = 960

    /**
     * The first stream asset's url, or null when the program has none.
     */
    fun getMediaUrl(program: ProgramDto): String? =
        program.playable?.assets?.firstOrNull { !it.url.isNullOrEmpty() }?.url

    /**
     * The duration in milliseconds; 0 when missing or unreadable.
     */
    fun getDuration(program: ProgramDto): Long =
        try {
            // "PT1M30S" gives 90000 ms. Parse errors throw IllegalArgumentException. Joda's
            // toStandardDuration throws UnsupportedOperationException for periods with months or
            // years, such as "P1M".
            program.duration?.let { Period.parse(it).toStandardDuration().millis } ?: 0L
        } catch (e: IllegalArgumentException) {
            0L
        } catch (e: UnsupportedOperationException) {
            0L
        }

    fun getSpringStream(program: ProgramDto): String? = program.statistics?.springStreamStream

    /**
     * The image whose width is closest to the thumbnail width.
     */
    fun getThumbnailImageUrl(program: ProgramDto): String? =
        program.images
            ?.filter { !it.url.isNullOrEmpty() }
            ?.minByOrNull { Math.abs(it.width - THUMBNAIL_WIDTH) }
            ?.url

    /**
     * Playable only when there is no non-playable reason and at least one asset has a non-empty
     * url.
     */
    fun isVideoPlayable(program: ProgramDto): Boolean =
        program.nonPlayable == null && getMediaUrl(program) != null

    fun isLive(program: ProgramDto): Boolean = program.isLive

    fun streamNotAvailableYet(program: ProgramDto): Boolean =
        program.nonPlayable?.reason == "usagerightsnotstarted"

    fun usageRightsHasExpired(program: ProgramDto): Boolean =
        program.nonPlayable?.reason == "usagerightshasexpired"

    /**
     * Both reasons give the same answer, so callers treat them as one geoblock case.
     */
    fun isGeoBlocked(program: ProgramDto): Boolean =
        program.nonPlayable?.reason == "geoblocked" || program.nonPlayable?.reason == "notransmissionrights"

    /**
     * Title and description read together, for screen readers.
     */
    fun getContentDescription(program: ProgramDto): String? =
        listOfNotNull(program.title, program.description).filter { it.isNotEmpty() }
            .takeIf { it.isNotEmpty() }?.joinToString(". ")

    /**
     * A missing aspectRatio gives 16/9 through AspectRatioUtil.
     */
    fun getAspectRatio(program: ProgramDto): Float = AspectRatioUtil.getAspectRatioFromString(program.aspectRatio)
}
