/*
 * Enumerates the playback event kinds; each constant serializes to its lowercase name through
 * SerialName and exposes the same text through value.
 */
package no.renrolor.snowplow.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SnowplowPlaybackEventKind(public val value: String) {
  @SerialName("complete") Complete("complete"),
  @SerialName("exit") Exit("exit"),
  @SerialName("progress") Progress("progress"),
  @SerialName("start") Start("start")
}
