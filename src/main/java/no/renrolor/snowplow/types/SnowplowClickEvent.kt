/*
 * Serializable click event holding only its kind.
 */
package no.renrolor.snowplow.types

import kotlinx.serialization.Serializable

@Serializable
data class SnowplowClickEvent(
    val kind: SnowplowClickEventKind,
) : SnowplowEvent {
    /**
     * A getter with no backing field, so serialization leaves the schema out.
     */
    override val schema: String get() = "iglu:no.renrolor/click-event/jsonschema/1-0-0"
}
