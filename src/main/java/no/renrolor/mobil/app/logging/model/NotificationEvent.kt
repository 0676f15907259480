/*
 * Describes a notification as a Snowplow self-describing event whose payload is the constructor
 * fields keyed by the PARAM_ constants, paired with the schema constant.
 */
package no.renrolor.mobil.app.logging.model

import com.snowplowanalytics.snowplow.event.AbstractSelfDescribing

class NotificationEvent(
    val id: String,
    val title: String?,
    val url: String?,
    val kind: String,
    val channelIds: List<String>?
) : AbstractSelfDescribing() {

    /**
     * A new map is built on each call, and a null title, url or channelIds is kept as a null entry
     * rather than dropped.
     */
    override fun getDataPayload(): MutableMap<String, Any?> {
        val result: MutableMap<String, Any?> = HashMap()
        result[PARAM_ID] = id
        result[PARAM_TITLE] = title
        result[PARAM_URL] = url
        result[PARAM_KIND] = kind
        result[PARAM_CHANNEL_IDS] = channelIds
        return result
    }

    companion object {
        const val schema = "iglu:no.renrolor/notification-event/jsonschema/1-0-0"
        const val PARAM_ID = "id"
        const val PARAM_TITLE = "title"
        const val PARAM_URL = "url"
        const val PARAM_KIND = "kind"
        const val PARAM_CHANNEL_IDS = "channelIds"
    }

    override fun getSchema(): String {
        return schema
    }
}
