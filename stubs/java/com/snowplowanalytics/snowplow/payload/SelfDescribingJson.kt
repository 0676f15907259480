// Stand-in for the Snowplow Android tracker's self-describing JSON (no registry serves it): a
// schema URI and its data.
package com.snowplowanalytics.snowplow.payload

class SelfDescribingJson(val schema: String, val data: Any?) {
    fun toMap(): Map<String, Any?> = mapOf("schema" to schema, "data" to data)
}
