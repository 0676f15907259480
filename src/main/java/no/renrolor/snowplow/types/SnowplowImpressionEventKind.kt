/*
 * Single-constant enum naming the only impression kind.
 */
package no.renrolor.snowplow.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class SnowplowImpressionEventKind(public val value: String) {
    /**
     * The serialized name and the value property are separate literals, so both must change
     * together.
     */
    @SerialName(value = "impression")
    Impression("impression"),
}
