/*
 * Serializable playback event where start time, end time and kind are required, while the
 * autoplay, channel and live fields default to null.
 */
package no.renrolor.snowplow.types

import kotlinx.serialization.Serializable

@Serializable
data class SnowplowPlaybackEvent(
    val autoplay: Boolean? = null,
    val channelId: String? = null,
    val endTime: Long,
    val kind: SnowplowPlaybackEventKind,
    val live: Boolean? = null,
    val startTime: Long
) : SnowplowEvent {
    override val schema: String
        get() = "iglu:no.renrolor/playback-event/jsonschema/1-0-0"
}
