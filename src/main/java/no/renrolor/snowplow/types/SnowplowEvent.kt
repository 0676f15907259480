/*
 * Sealed serializable base for events, wrapping each event's schema and toMap() output into a
 * Snowplow SelfDescribing event.
 */
package no.renrolor.snowplow.types

import com.snowplowanalytics.snowplow.event.SelfDescribing

import kotlinx.serialization.Serializable

@Serializable
sealed interface SnowplowEvent : SnowplowMappable {
	val schema: String

	fun asSelfDescribing(): SelfDescribing {
		@Suppress("UNCHECKED_CAST")
		return SelfDescribing(schema, toMap() as Map<String, Any>)
	}
}
