package no.renrolor.mobil.app.model.dto.psapi.v9

/**
 * A program from the programme API (version 9 of its media type): its playable manifest with the
 * stream assets, or the reason it can't be played, plus duration, images and statistics.
 */
data class ProgramDto(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null,
    /** ISO-8601 duration, for example "PT1M30S". */
    val duration: String? = null,
    val isLive: Boolean = false,
    /** Width:height of the video, for example "16:9". */
    val aspectRatio: String? = null,
    val playable: PlayableDto? = null,
    val nonPlayable: NonPlayableDto? = null,
    val images: List<ImageDto>? = null,
    val statistics: StatisticsDto? = null
)

/**
 * The streams of a playable program.
 */
data class PlayableDto(
    val assets: List<AssetDto> = emptyList()
)

data class AssetDto(
    val url: String? = null,
    val format: String? = null,
    val mimeType: String? = null
)

/**
 * Why a program can't be played: reason is one of "notransmissionrights"/"geoblocked",
 * "usagerightshasexpired", "usagerightsnotstarted"; endUserMessage is the text for the user.
 */
data class NonPlayableDto(
    val reason: String? = null,
    val endUserMessage: String? = null
)

data class ImageDto(
    val url: String? = null,
    val width: Int = 0
)

/**
 * Audience counting: springStreamStream is the stream name for the counter.
 */
data class StatisticsDto(
    val springStreamSite: String? = null,
    val springStreamStream: String? = null
)
