// Stand-in for the Snowplow Android tracker (no registry serves a Snowplow Android tracker with
// this API): each tracked event becomes one tracker-protocol payload (e, eid, dtm, aid, tna, uid,
// duid, ua, se_* or ue_pr, co) that is POSTed as JSON to <endpoint>/com.snowplowanalytics.snowplow/tp2
// on a background thread. Sessions: a new one starts after the inactivity timeout; with the
// session context on, its client_session entity is sent with each event.
package com.snowplowanalytics.snowplow.controller

import android.content.Context
import android.util.Log
import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration
import com.snowplowanalytics.snowplow.configuration.SessionConfiguration
import com.snowplowanalytics.snowplow.configuration.SubjectConfiguration
import com.snowplowanalytics.snowplow.configuration.TrackerConfiguration
import com.snowplowanalytics.snowplow.event.AbstractSelfDescribing
import com.snowplowanalytics.snowplow.event.Event
import com.snowplowanalytics.snowplow.event.Structured
import com.snowplowanalytics.snowplow.payload.SelfDescribingJson
import com.snowplowanalytics.snowplow.tracker.SessionState
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * screenViewAutotracking is never read here, so no screen views are tracked automatically, unlike
 * the Snowplow tracker when that flag is on.
 */
class TrackerController internal constructor(
    context: Context,
    val namespace: String,
    private val network: NetworkConfiguration,
    private val trackerConfiguration: TrackerConfiguration,
    private val sessionConfiguration: SessionConfiguration?,
    subjectConfiguration: SubjectConfiguration?
) {
    val subject = SubjectController(subjectConfiguration?.userId, subjectConfiguration?.domainUserId)

    private val preferences = context.getSharedPreferences("snowplow_session_$namespace", Context.MODE_PRIVATE)
    private val sender = Executors.newSingleThreadExecutor { Thread(it, "snowplow-$namespace").apply { isDaemon = true } }
    private val client = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).build()
    private val collectorUrl: String = network.endpoint.let {
        (if (it.contains("://")) it else "https://$it").trimEnd('/') + "/com.snowplowanalytics.snowplow/tp2"
    }

    private var session: SessionState? = null
    private var lastEventMillis = 0L

    /** Tracks the event and returns its event id. */
    fun track(event: Event): UUID {
        val eventId = UUID.randomUUID()
        val now = System.currentTimeMillis()
        val payload = JSONObject()
        payload.put("e", if (event is Structured) "se" else "ue")
        payload.put("eid", eventId.toString())
        payload.put("dtm", now.toString())
        payload.put("stm", now.toString())
        payload.put("p", "mob")
        payload.put("tv", "andr-standin")
        payload.put("tna", namespace)
        payload.put("aid", trackerConfiguration.appId)
        subject.userId?.let { payload.put("uid", it) }
        subject.domainUserId?.let { payload.put("duid", it) }
        subject.useragent?.let { payload.put("ua", it) }

        when (event) {
            is Structured -> {
                payload.put("se_ca", event.category)
                payload.put("se_ac", event.action)
                event.label?.let { payload.put("se_la", it) }
                event.value?.let { payload.put("se_va", it.toString()) }
            }
            is AbstractSelfDescribing -> {
                val data = SelfDescribingJson(event.getSchema(), event.getDataPayload())
                payload.put(
                    "ue_pr",
                    json(SelfDescribingJson(UNSTRUCT_SCHEMA, data.toMap()).toMap()).toString()
                )
            }
        }

        val entities = event.entities.map { it.toMap() }.toMutableList()
        if (sessionConfiguration != null && trackerConfiguration.sessionContext) {
            entities.add(SelfDescribingJson(SESSION_SCHEMA, updateSession(eventId, now).toMap()).toMap())
        } else if (sessionConfiguration != null) {
            updateSession(eventId, now)
        }
        if (entities.isNotEmpty()) {
            payload.put("co", json(SelfDescribingJson(CONTEXTS_SCHEMA, entities).toMap()).toString())
        }

        val body = JSONObject()
            .put("schema", PAYLOAD_SCHEMA)
            .put("data", JSONArray().put(payload))
            .toString()
        // Each event is sent at once in its own request; unlike the Snowplow tracker, nothing is
        // stored in an event database, batched or retried, so a failed send loses the event.
        sender.execute { send(body) }
        return eventId
    }

    private fun send(body: String) {
        try {
            // network.method is ignored: every event is POSTed to tp2, while the Snowplow tracker
            // sends GET requests to the /i path when configured for GET.
            val request = Request.Builder()
                .url(collectorUrl)
                .post(body.toRequestBody("application/json; charset=utf-8".toMediaType()))
                .build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    Log.w(TAG, "Collector answered ${response.code} for $collectorUrl")
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "Could not send event to $collectorUrl", e)
        }
    }

    @Synchronized
    private fun updateSession(eventId: UUID, now: Long): SessionState {
        val configuration = sessionConfiguration!!
        // Only the foreground timeout is used and the app's background state is never checked; the
        // Snowplow tracker applies backgroundTimeout while the app is in the background.
        val timeoutMillis = configuration.foregroundTimeout.convert(TimeUnit.MILLISECONDS)
        val current = session
        if (current != null && now - lastEventMillis < timeoutMillis) {
            lastEventMillis = now
            return current
        }
        val userId = preferences.getString(KEY_USER_ID, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY_USER_ID, it).apply() }
        val index = preferences.getInt(KEY_SESSION_INDEX, 0) + 1
        val next = SessionState(
            userId = userId,
            sessionId = UUID.randomUUID().toString(),
            previousSessionId = current?.sessionId ?: preferences.getString(KEY_SESSION_ID, null),
            sessionIndex = index,
            firstEventId = eventId.toString()
        )
        preferences.edit().putInt(KEY_SESSION_INDEX, index).putString(KEY_SESSION_ID, next.sessionId).apply()
        session = next
        lastEventMillis = now
        configuration.onSessionUpdate?.invoke(next)
        return next
    }

    private fun json(value: Any?): Any? = when (value) {
        null -> JSONObject.NULL
        is Map<*, *> -> JSONObject().apply { value.forEach { (k, v) -> put(k.toString(), json(v)) } }
        is Iterable<*> -> JSONArray().apply { value.forEach { put(json(it)) } }
        is Array<*> -> JSONArray().apply { value.forEach { put(json(it)) } }
        else -> value
    }

    private companion object {
        const val TAG = "SnowplowTracker"
        const val KEY_USER_ID = "userId"
        const val KEY_SESSION_ID = "sessionId"
        const val KEY_SESSION_INDEX = "sessionIndex"
        const val PAYLOAD_SCHEMA = "iglu:com.snowplowanalytics.snowplow/payload_data/jsonschema/1-0-4"
        const val UNSTRUCT_SCHEMA = "iglu:com.snowplowanalytics.snowplow/unstruct_event/jsonschema/1-0-0"
        const val CONTEXTS_SCHEMA = "iglu:com.snowplowanalytics.snowplow/contexts/jsonschema/1-0-1"
        const val SESSION_SCHEMA = "iglu:com.snowplowanalytics.snowplow/client_session/jsonschema/1-0-2"
    }
}
