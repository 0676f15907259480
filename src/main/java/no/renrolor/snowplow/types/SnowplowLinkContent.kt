/*
 * Serializable link entity with a required id and optional kind and source, both defaulting to
 * null.
 */
package no.renrolor.snowplow.types

import kotlinx.serialization.Serializable

@Serializable data class SnowplowLinkContent(
    val id: String,
    val kind: String? = null,
    val source: String? = null
): SnowplowEntity {
    override val schema get() = "iglu:no.renrolor/link/jsonschema/2-0-0"
}
