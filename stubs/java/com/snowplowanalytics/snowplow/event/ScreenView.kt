// Stand-in for the Snowplow Android tracker's screen view event (no registry serves it).
package com.snowplowanalytics.snowplow.event

import java.util.UUID

class ScreenView(val name: String, val screenId: UUID = UUID.randomUUID()) : AbstractSelfDescribing() {
    override fun getSchema(): String = "iglu:com.snowplowanalytics.mobile/screen_view/jsonschema/1-0-0"

    override fun getDataPayload(): Map<String, Any?> = mapOf("name" to name, "id" to screenId.toString())
}
