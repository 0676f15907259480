/*
 * Sealed serializable base for context entities; each one pairs its schema URI with its toMap()
 * output to build a SelfDescribingJson.
 */
package no.renrolor.snowplow.types

import com.snowplowanalytics.snowplow.payload.SelfDescribingJson

import kotlinx.serialization.Serializable

@Serializable
sealed interface SnowplowEntity : SnowplowMappable {
	val schema: String

	fun asSelfDescribingJson(): SelfDescribingJson {
		@Suppress("UNCHECKED_CAST")
		return SelfDescribingJson(schema, toMap() as Map<String, Any>)
	}
}
