/*
 * Serializable content entity with a required id and optional kind and source, reported under a
 * fixed Iglu schema.
 */
package no.renrolor.snowplow.types

import kotlinx.serialization.Serializable

@Serializable
data class SnowplowContent(
	val id: String,
	val kind: String? = null,
	val source: String? = null
) : SnowplowEntity {

	override val schema: String
		get() = "iglu:no.renrolor/content/jsonschema/1-0-1"

}
