/*
 * Serializable user entity that carries only an id and always reports the same versioned schema
 * URI.
 */
package no.renrolor.snowplow.types

import kotlinx.serialization.Serializable

@Serializable
data class SnowplowNrkUser(public val id: String) : SnowplowEntity {
    override val schema: String
        get() = "iglu:no.renrolor/nrk-user/jsonschema/1-0-0"
}
