// Stand-in for the Snowplow Android tracker's self-describing event base (no registry serves it).
package com.snowplowanalytics.snowplow.event

abstract class AbstractSelfDescribing : Event() {
    abstract fun getSchema(): String

    abstract fun getDataPayload(): Map<String, Any?>
}
