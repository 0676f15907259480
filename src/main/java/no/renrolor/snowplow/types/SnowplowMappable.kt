package no.renrolor.snowplow.types

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject

/**
 * The default Json instance omits properties still at their default values, so unset optional
 * fields never reach the map.
 */
@Serializable
sealed interface SnowplowMappable {
    /** Converts this object to a map, removing the "type" discriminator field. */
    fun toMap() = Json.encodeToJsonElement(this)
        .jsonObject
        .filterKeys { it != "type" }
        .mapValues { it.value.getExtractedContent() }
}
