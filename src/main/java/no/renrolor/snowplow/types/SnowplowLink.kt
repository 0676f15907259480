/*
 * Serializable link entity: href is required, while content and title default to null when
 * constructed or decoded without them.
 */
package no.renrolor.snowplow.types

import kotlinx.serialization.Serializable

@Serializable
public data class SnowplowLink(
    val content: SnowplowLinkContent? = null,
    val href: String,
    val title: String? = null
) : SnowplowEntity {
    override val schema: String
        get() = "iglu:no.renrolor/link/jsonschema/2-0-0"
}
