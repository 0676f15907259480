// Stand-in for the Snowplow collector (the app's real collector can't be reached here): a
// MockWebServer dispatcher that keeps every tracker-protocol event POSTed to
// /com.snowplowanalytics.snowplow/tp2 and answers 200. Serve it on the port that the string
// resource snowplow_tracker_base_url names (http://127.0.0.1:8093): a test starts it with
// MockWebServer().apply { dispatcher = collector; start(InetAddress.getByName("127.0.0.1"), PORT) }.
package standin

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject

class SnowplowCollector : Dispatcher() {
    private val received = mutableListOf<JSONObject>()

    /** The events received so far, each one tracker-protocol payload (e, eid, se_ca, ue_pr, co, ...). */
    val events: List<JSONObject>
        get() = synchronized(received) { received.toList() }

    override fun dispatch(request: RecordedRequest): MockResponse {
        if (request.method != "POST" || request.path?.substringBefore('?') != TP2_PATH) {
            return MockResponse().setResponseCode(404)
        }
        return try {
            val body = JSONObject(request.body.readUtf8())
            val data = body.getJSONArray("data")
            synchronized(received) {
                for (i in 0 until data.length()) {
                    received.add(data.getJSONObject(i))
                }
            }
            MockResponse().setResponseCode(200)
        } catch (e: Exception) {
            MockResponse().setResponseCode(400).setBody(e.message ?: "bad payload")
        }
    }

    /** The entities ("co") of one received event, as self-describing JSON objects. */
    fun entitiesOf(event: JSONObject): List<JSONObject> {
        val contexts = event.optString("co", "")
        if (contexts.isEmpty()) return emptyList()
        val data = JSONObject(contexts).getJSONArray("data")
        return (0 until data.length()).map { data.getJSONObject(it) }
    }

    /** The self-describing event ("ue_pr") of one received event, or null for a structured one. */
    fun selfDescribingOf(event: JSONObject): JSONObject? {
        val unstruct = event.optString("ue_pr", "")
        if (unstruct.isEmpty()) return null
        return JSONObject(unstruct).getJSONObject("data")
    }

    companion object {
        const val TP2_PATH = "/com.snowplowanalytics.snowplow/tp2"
        const val PORT = 8093
    }
}
