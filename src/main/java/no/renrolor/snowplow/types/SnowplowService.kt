package no.renrolor.snowplow.types

import kotlinx.serialization.Serializable

/**
 * The service (app or site) that sends the event; added to every event as an entity.
 */
@Serializable
data class SnowplowService(
    val name: String
) : SnowplowEntity {
    override val schema: String
        get() = "iglu:no.renrolor/service/jsonschema/1-0-0"
}
