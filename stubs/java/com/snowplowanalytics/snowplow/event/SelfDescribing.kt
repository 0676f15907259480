// Stand-in for the Snowplow Android tracker's self-describing event (no registry serves it).
package com.snowplowanalytics.snowplow.event

class SelfDescribing(private val eventSchema: String, private val payload: Map<String, Any?>) :
    AbstractSelfDescribing() {
    override fun getSchema(): String = eventSchema

    override fun getDataPayload(): Map<String, Any?> = payload
}
