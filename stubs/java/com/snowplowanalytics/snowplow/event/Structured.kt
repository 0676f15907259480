// Stand-in for the Snowplow Android tracker's structured event (no registry serves it).
package com.snowplowanalytics.snowplow.event

class Structured(val category: String, val action: String) : Event() {
    var label: String? = null
    var value: Double? = null
}
