/*
 * Serializable experiment entity with a required id and optional variant, reported under a fixed
 * Iglu schema.
 */
package no.renrolor.snowplow.types

import kotlinx.serialization.Serializable

@Serializable
data class SnowplowExperiment(
	val id: String,
	val variant: String? = null
) : SnowplowEntity {

	override val schema: String
		get() = "iglu:no.renrolor/experiment/jsonschema/1-0-0"

}
