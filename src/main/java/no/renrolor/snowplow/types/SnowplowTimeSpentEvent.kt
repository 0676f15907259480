/*
 * Serializable event carrying active seconds, tagged with a fixed Iglu schema.
 */
package no.renrolor.snowplow.types

import kotlinx.serialization.Serializable

@Serializable
public data class SnowplowTimeSpentEvent(val activeSeconds: Long) : SnowplowEvent {
    /**
     * Getter without backing field, so kotlinx.serialization leaves schema out of output.
     */
    override val schema get() =
        "iglu:no.renrolor/time-spent-event/jsonschema/1-0-0"
}
