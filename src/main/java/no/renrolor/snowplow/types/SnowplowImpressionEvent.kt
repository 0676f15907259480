/*
 * Serializable impression event holding its kind and reporting a fixed Iglu schema URI for
 * validation.
 */
package no.renrolor.snowplow.types

import kotlinx.serialization.Serializable

@Serializable
public data class SnowplowImpressionEvent(val kind: SnowplowImpressionEventKind) : SnowplowEvent {
    override val schema: String
        get() = "iglu:no.renrolor/impression-event/jsonschema/1-0-0"
}
