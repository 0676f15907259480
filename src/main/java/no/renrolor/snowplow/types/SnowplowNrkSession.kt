/*
 * Serializable session entity holding only an id, tied to a fixed Iglu schema.
 */
package no.renrolor.snowplow.types

import kotlinx.serialization.Serializable

@Serializable data class SnowplowNrkSession(
    val id: String
): SnowplowEntity {
    override val schema get() = "iglu:no.renrolor/nrk-session/jsonschema/1-0-0"
}
