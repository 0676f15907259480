// Stand-in for the Snowplow Android tracker's deep link event (no registry serves it).
package com.snowplowanalytics.snowplow.event

class DeepLinkReceived(val url: String) : AbstractSelfDescribing() {
    var referrer: String? = null
        private set

    fun referrer(referrer: String?): DeepLinkReceived {
        this.referrer = referrer
        return this
    }

    override fun getSchema(): String = "iglu:com.snowplowanalytics.mobile/deep_link_received/jsonschema/1-0-0"

    override fun getDataPayload(): Map<String, Any?> {
        val payload = mutableMapOf<String, Any?>("url" to url)
        referrer?.let { payload["referrer"] = it }
        return payload
    }
}
